/*
 * Holder for device and app-version values. Code writes the public fields directly; three of them
 * also have getters.
 */
package com.dalrotia.app.yuris.domain;

/**
 * 设备信息，由SystemUtils.initDeviceInfo填写，用于UA、请求头和设备码。
 */
public class DeviceInfo {

	/** 设备IMEI */
	public String imei;
	/** SIM卡IMSI */
	public String imsi;
	/** 应用版本号(versionCode) */
	public int version;
	/** 应用版本名(versionName) */
	public String versionName;
	/** 机型，拼写同请求头"modle" */
	public String modle;
	/** 系统版本，例如"9" */
	public String osVersion;

	public String getVersionName() {
		return versionName;
	}

	public String getModle() {
		return modle;
	}

	public String getOsVersion() {
		return osVersion;
	}

}
