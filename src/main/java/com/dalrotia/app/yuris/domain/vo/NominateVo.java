/*
 * Recommendation item holding an image, title, date, money, status, url and timestamps; it is not
 * Serializable.
 */
package com.dalrotia.app.yuris.domain.vo;

public class NominateVo {

	public String img; 
	public String title; 
	public String date; 
	public String money; 
	public String status; 
	/**
	 * createdAt is a long while updatedAt is a String, so the two timestamps need different
	 * handling.
	 */
	public long createdAt; 
	public String updatedAt;
	public String url;
	
}
