/*
 * One content or task item shown to users, with text, links, reward points and optional ad data.
 * It implements no Serializable interface.
 */
package com.dalrotia.app.yuris.domain.vo;

import com.jd.jdadsdk.NativeAdRef;

public class TaskContent {
	public String content;		//内容
	public String title;		//标题
	public String img;			//图片路径
	public String linkUrl;		//跳转链接
	public String id;
	public String htmContent; 	//h5专用
	public String viewTitle;
	public String forwardTitle;
	public String activityContent;
	/**
	 * endTime is a long while remainTime is a String; nothing here derives one from the other.
	 */
	public long endTime; 
	public String ruleContent;
	public String remainTime;
	public String pvRewardPoints;
	public String forwardRewardPoints;
	public String forwardCount;
	//可使用积分
	public String usableScore;
	/**
	 * When true, nativeAdRef holds the ad SDK's NativeAdRef object for this item.
	 */
	public boolean isJdAd;
	public NativeAdRef nativeAdRef; // 京东广告
	public String companyName; // 公司名称
}
