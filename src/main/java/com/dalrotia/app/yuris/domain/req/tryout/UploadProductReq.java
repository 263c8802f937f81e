/*
 * Describes one product to upload, with its ids, name, image, price, amount and SKU details, all
 * held as strings. Every setter stores its value and passes it to the inherited add under a key
 * equal to the field name. The getters read only the fields, so a value added to the parent by
 * other means is not visible through them.
 */
package com.dalrotia.app.yuris.domain.req.tryout;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class UploadProductReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;

	private String productId;

	private String activityId;

	private String name;

	private String img;

	private String price;

	/**
	 * Price and amount are strings here, so the caller must format any number before setting them.
	 */
	private String amount;

	private String skuId;

	private String skuValue;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
		this.add("productId", productId);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.add("name", name);
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
		this.add("price", price);
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
		this.add("amount", amount);
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
		this.add("skuId", skuId);
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
		this.add("img", img);
	}

	public String getSkuValue() {
		return skuValue;
	}

	public void setSkuValue(String skuValue) {
		this.skuValue = skuValue;
		this.add("skuValue", skuValue);
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
		this.add("activityId", activityId);
	}

}
