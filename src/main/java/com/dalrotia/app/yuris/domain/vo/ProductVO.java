/*
 * Product that can be grabbed, carrying the ids needed to refer back to it: product, SKU and
 * activity.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 可抓取的商品
 */
public class ProductVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 商品ID */
	private String productId;
	/** 商品SKU */
	private String skuId;
	/** 所属活动ID */
	private String activityId;

	public String getProductId() {
		return productId;
	}

	public String getSkuId() {
		return skuId;
	}

	public String getActivityId() {
		return activityId;
	}

}
