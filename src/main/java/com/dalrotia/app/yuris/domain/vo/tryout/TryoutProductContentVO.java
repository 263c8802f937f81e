/*
 * My-tryout item as Gson fills it. Every field is a string, including the millisecond end time, so
 * callers must parse it before comparing it with a clock value.
 */
package com.dalrotia.app.yuris.domain.vo.tryout;

import com.dalrotia.app.yuris.domain.vo.BaseVO;

/**
 * 我的试用商品
 */
public class TryoutProductContentVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 活动ID */
	private String activityId;
	/** 商品ID */
	private String productId;
	/** 活动图片 */
	private String activityImg;
	/** 结束时间(毫秒) */
	private String endTime;
	/** 商品数量 */
	private String productNum;
	/** 标题 */
	private String title;
	/** 状态 */
	private String status;
	/** 更新(发货)时间 */
	private String updatedAt;

	public String getActivityId() {
		return activityId;
	}

	public String getProductId() {
		return productId;
	}

	public String getActivityImg() {
		return activityImg;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getProductNum() {
		return productNum;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

}
