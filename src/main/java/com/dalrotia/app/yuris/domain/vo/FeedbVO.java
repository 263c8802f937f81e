/*
 * One feedback entry: the user's content, the answer, contact details, the user id and a
 * description id.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 意见反馈存储bean
 *
 */
public class FeedbVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	public String content;
	public String answer;
	public String contact;
	public String userId;
	public int descId;
}
