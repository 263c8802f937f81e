/*
 * Balance result; the value stays a string, so callers must parse it before doing any arithmetic.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 用户余额
 */
public class BalanceVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 余额，单位为分的十进制字符串 */
	private String balance;

	public String getBalance() {
		return balance;
	}

}
