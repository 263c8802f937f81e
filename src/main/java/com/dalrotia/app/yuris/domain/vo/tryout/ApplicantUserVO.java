/*
 * Tryout ranking row from Gson. Rank and contribution stay strings, so sorting by them compares
 * text, not numbers.
 */
package com.dalrotia.app.yuris.domain.vo.tryout;

import com.dalrotia.app.yuris.domain.vo.BaseVO;

/**
 * 试用排行榜上的申请用户
 */
public class ApplicantUserVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 名次 */
	private String rank;
	/** 贡献值 */
	private String contribution;
	/** 头像 */
	private String userImg;
	/** 用户名(手机号) */
	private String userName;

	public String getRank() {
		return rank;
	}

	public String getContribution() {
		return contribution;
	}

	public String getUserImg() {
		return userImg;
	}

	public String getUserName() {
		return userName;
	}

}
