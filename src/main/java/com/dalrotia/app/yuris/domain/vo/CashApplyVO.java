/*
 * Cash-apply result; result is false when the JSON omits it.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 提现/充值申请结果
 */
public class CashApplyVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 申请是否成功 */
	private boolean result;
	/** 结果说明 */
	private String desc;

	public boolean isResult() {
		return result;
	}

	public String getDesc() {
		return desc;
	}

}
