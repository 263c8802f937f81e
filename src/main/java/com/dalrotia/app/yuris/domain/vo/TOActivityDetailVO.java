/*
 * Tryout detail filled by Gson through its field names, so the odd spellings (squarePictrue,
 * ruleDescrption, activiyEndTime) must stay as they are to keep matching the JSON. Missing keys
 * leave Strings and headImageList null and the end time 0. Callers must therefore null-check the
 * list before iterating it.
 */
package com.dalrotia.app.yuris.domain.vo;

import java.util.List;

/**
 * 试用活动详情(方法名保留接口原拼写)
 */
public class TOActivityDetailVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 商品详情页 */
	private String productDetailsUrl;
	/** 商品ID */
	private String productId;
	/** 分享任务ID */
	private String taskContentId;
	/** 购买地址 */
	private String buyUrl;
	/** 方图 */
	private String squarePictrue;
	/** 主图 */
	private String imageUrl;
	/** 商品名 */
	private String productName;
	/** 价格 */
	private String price;
	/** 数量 */
	private String amount;
	/** 规则说明 */
	private String ruleDescrption;
	/** 中奖概率 */
	private String prizePercent;
	/** 头部轮播图 */
	private List<HeadImageVO> headImageList;
	/** 活动结束时间(毫秒) */
	private long activiyEndTime;

	public String getProductDetailsUrl() {
		return productDetailsUrl;
	}

	public String getProductId() {
		return productId;
	}

	public String getTaskContentId() {
		return taskContentId;
	}

	public String getBuyUrl() {
		return buyUrl;
	}

	public String getSquarePictrue() {
		return squarePictrue;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public String getAmount() {
		return amount;
	}

	public String getRuleDescrption() {
		return ruleDescrption;
	}

	public String getPrizePercent() {
		return prizePercent;
	}

	public List<HeadImageVO> getHeadImageList() {
		return headImageList;
	}

	/**
	 * Milliseconds; 0 when the server omits it, which reads as an instant long past.
	 */
	public long getActiviyEndTime() {
		return activiyEndTime;
	}

}
