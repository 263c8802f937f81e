/*
 * Selectable amount. Public int fields are 0 when the JSON omits them.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 可选的充值/提现金额及所需积分。
 */
public class PayMoneyVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/** 金额(元，流量充值时为流量大小) */
	public int money;
	/** 所需积分 */
	public int score;

}
