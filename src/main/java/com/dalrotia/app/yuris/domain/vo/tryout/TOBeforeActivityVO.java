/*
 * Past tryout activity. Counts stay strings, so they must be parsed before any arithmetic.
 */
package com.dalrotia.app.yuris.domain.vo.tryout;

import com.dalrotia.app.yuris.domain.vo.BaseVO;

/**
 * 往期试用活动
 */
public class TOBeforeActivityVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 活动ID */
	private String activityId;
	/** 图片 */
	private String img;
	/** 标题 */
	private String title;
	/** 申请人数 */
	private String applicantsCounts;
	/** 试用品数量 */
	private String amount;

	public String getActivityId() {
		return activityId;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getApplicantsCounts() {
		return applicantsCounts;
	}

	public String getAmount() {
		return amount;
	}

}
