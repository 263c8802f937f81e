/*
 * Upload result; url is null when omitted.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 上传图片结果
 */
public class UploadImageVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 图片地址 */
	private String url;

	public String getUrl() {
		return url;
	}

}
