/*
 * App promoted inside an activity, filled by Gson. The field names must match the JSON keys,
 * because there are no setters or name annotations.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 活动中推广的应用
 */
public class ActivityElementsVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 应用ID */
	private String appId;
	/** 应用名称 */
	private String appName;
	/** 应用包名 */
	private String appPackage;

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppPackage() {
		return appPackage;
	}

}
