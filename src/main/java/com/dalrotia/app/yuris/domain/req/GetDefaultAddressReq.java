/*
 * Default-address request; the class adds no parameter of its own.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * 获取默认收货地址请求，只带基类的userId。
 */
public class GetDefaultAddressReq extends AbstractCommonReq {
	private static final long serialVersionUID = 1L;
}
