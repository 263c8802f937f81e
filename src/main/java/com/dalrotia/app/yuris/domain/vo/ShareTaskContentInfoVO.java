/*
 * Share content for one platform. Unlike most VOs it has setters, so it can be built or changed
 * locally as well as parsed by Gson. The platform string is meant to match an
 * AConstants.SHARE_PLATFORM name.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 各分享平台的分享内容
 */
public class ShareTaskContentInfoVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 分享平台，见AConstants.SHARE_PLATFORM */
	private String sharePlatform;
	/** 标题 */
	private String title;
	/** 图片地址 */
	private String imag;
	/** 链接 */
	private String url;

	public String getSharePlatform() {
		return sharePlatform;
	}

	public void setSharePlatform(String sharePlatform) {
		this.sharePlatform = sharePlatform;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImag() {
		return imag;
	}

	public void setImag(String imag) {
		this.imag = imag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
