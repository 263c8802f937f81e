/*
 * Pending withdrawal. All three values stay strings, so the cash amount must be parsed before any
 * arithmetic.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 正在处理的提现申请
 */
public class OutMoneyVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 申请状态，如ALIPAYAPPLY、MOBILECHARGE、SUCCESS、FAIL */
	private String applyStatus;
	/** 申请金额(元) */
	private String cash;
	/** 失败原因 */
	private String reason;

	public String getApplyStatus() {
		return applyStatus;
	}

	public String getCash() {
		return cash;
	}

	public String getReason() {
		return reason;
	}

}
