/*
 * One header carousel image; imageUrl is null when omitted.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 试用详情头部轮播图
 */
public class HeadImageVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 图片地址 */
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

}
