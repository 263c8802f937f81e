/*
 * Cash-list request. setType adds the one extra "type" parameter through the base class's add.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * 提现/充值金额配置列表请求，type区分配置种类。
 */
public class GetCashListReq extends AbstractCommonReq {
	private static final long serialVersionUID = 1L;

	public void setType(String type) {
		add("type", type);
	}

}
