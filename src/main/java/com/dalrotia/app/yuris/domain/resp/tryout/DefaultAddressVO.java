/*
 * Tryout alias of the default-address result; it adds no fields.
 */
package com.dalrotia.app.yuris.domain.resp.tryout;

/**
 * 试用的默认收货地址，与一元夺宝的同一接口，故直接沿用。
 */
public class DefaultAddressVO extends com.dalrotia.app.yuris.domain.vo.DefaultAddressVO {
	private static final long serialVersionUID = 1L;
}
