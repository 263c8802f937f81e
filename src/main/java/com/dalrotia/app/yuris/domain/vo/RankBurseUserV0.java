/*
 * Recruit-ranking row from Gson. Rank and count stay strings, so sorting by them compares text,
 * not numbers.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * V0版收徒榜用户
 */
public class RankBurseUserV0 extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 名次 */
	private String rank;
	/** 头像 */
	private String userImg;
	/** 用户名(手机号) */
	private String userName;
	/** 徒弟数 */
	private String num;

	public String getRank() {
		return rank;
	}

	public String getUserImg() {
		return userImg;
	}

	public String getUserName() {
		return userName;
	}

	public String getNum() {
		return num;
	}

}
