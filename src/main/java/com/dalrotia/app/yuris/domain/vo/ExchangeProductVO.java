/*
 * Redeemable item as Gson fills it. The score cost stays a string, so it must be parsed before
 * comparing it with a balance.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 兑换商品
 */
public class ExchangeProductVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 商品ID */
	private String id;
	/** 商品SKU */
	private String skuId;
	/** 图片地址 */
	private String img;
	/** 名称 */
	private String name;
	/** 所需积分 */
	private String score;

	public String getId() {
		return id;
	}

	public String getSkuId() {
		return skuId;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

}
