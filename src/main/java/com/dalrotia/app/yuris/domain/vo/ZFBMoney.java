/*
 * Alipay-amount result that adds no fields to BaseVO.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 支付宝提现金额
 */
public class ZFBMoney extends BaseVO {

	private static final long serialVersionUID = 1L;

}
