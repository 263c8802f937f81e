/*
 * Adds realName, cash, score, type and accountNo parameters for a withdrawal application. Amounts
 * arrive as strings and are passed on unchanged, and no fields are kept.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * @Description 提交提现申请
 */
public class CashApplyReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	public void setRealName(String realName) {
		add("realName", realName);
	}

	public void setCash(String cash) {
		add("cash", cash);
	}

	public void setScore(String score) {
		add("score", score);
	}

	public void setType(String type) {
		add("type", type);
	}

	public void setAccountNo(String accountNo) {
		add("accountNo", accountNo);
	}
	

}
