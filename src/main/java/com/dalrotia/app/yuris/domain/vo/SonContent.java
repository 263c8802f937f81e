/*
 * A disciple's contribution as Gson fills it. Both score values stay strings, so they must be
 * parsed before they can be summed.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 徒弟收益
 */
public class SonContent extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 头像 */
	private String imgUrl;
	/** 用户名 */
	private String userName;
	/** 累计贡献积分 */
	private String totalScore;
	/** 昨日贡献积分 */
	private String yesterdayIncome;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUserName() {
		return userName;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public String getYesterdayIncome() {
		return yesterdayIncome;
	}

}
