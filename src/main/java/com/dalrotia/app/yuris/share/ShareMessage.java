/*
 * Carries one share request from the share page to ShareHelper. The page fills in the text, image,
 * link and itself. ShareHelper reads the fields for its platform, and uses the activity to show
 * toasts and to close the page with the result.
 */
package com.dalrotia.app.yuris.share;

import android.app.Activity;

/**
 * <p>发往一个分享平台的消息</p>
 * Built by SharePageActivity.toShare for the platform picked; activity is the share page, which
 * hears the result and closes.
 */
public class ShareMessage {
	private String platName;
	private String imgUrl;
	private String title;
	private String content;
	/**
	 * For Weibo it is appended to the text. For QQ and QZone it is sent as the link. Null or empty
	 * leaves the Weibo text as the bare title.
	 */
	private String targetUrl;
	/** 0--多媒体分享，1--单一图片分享 (SharePageActivity.SHARE_TYPE_*) */
	private String shareType;
	/**
	 * The share page. ShareHelper shows toasts on it and finishes it with the result. When it is
	 * null, results and WeChat notices are silently skipped.
	 */
	private Activity activity;

	public String getPlatName() {
		return platName;
	}

	public void setPlatName(String platName) {
		this.platName = platName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
