/*
 * Tryout request base class that adds nothing to AbstractCommonReq itself.
 */
package com.dalrotia.app.yuris.domain.req.tryout;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * 试用活动和产品ID请求的基类；子类自己加各自的参数。
 */
public class CommonAtyAPrtIdReq extends AbstractCommonReq {
	private static final long serialVersionUID = 1L;
}
