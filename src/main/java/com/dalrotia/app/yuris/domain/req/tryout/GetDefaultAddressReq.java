/*
 * Tryout alias of the default-address request; it adds no parameters.
 */
package com.dalrotia.app.yuris.domain.req.tryout;

/**
 * 试用的获取默认地址请求，与一元夺宝的同一接口，故直接沿用。
 */
public class GetDefaultAddressReq extends com.dalrotia.app.yuris.domain.req.GetDefaultAddressReq {
	private static final long serialVersionUID = 1L;
}
