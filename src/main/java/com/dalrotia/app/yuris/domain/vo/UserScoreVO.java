/*
 * Income summary using Integer, not int, so an omitted value stays null and can be told apart from
 * 0. Unboxing a null into an int throws NullPointerException.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 用户收支概况(单位为分)；服务端未给的项为null
 */
public class UserScoreVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 总收入 */
	private Integer totalIncome;
	/** 昨日收入 */
	private Integer yesterdayScore;
	/** 余额 */
	private Integer balance;

	public Integer getTotalIncome() {
		return totalIncome;
	}

	public Integer getYesterdayScore() {
		return yesterdayScore;
	}

	public Integer getBalance() {
		return balance;
	}

}
