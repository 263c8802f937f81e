/*
 * Builds an SMS-code request from device and app details. Text values go through add, while
 * osType, appType and smsType are boxed Integers passed through put.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class GetSmsCodeReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;

	public void setMobile(String mobile) {
		add("mobile", mobile);
	}
	
	public void setSdId(String sdId) {
		add("sdId", sdId);
	}

	public void setOsType(int osType) {
		// Uses put with an Integer rather than add with a string, which leaves the handling of the
		// value's type to RequestParamsN.
		put("osType", Integer.valueOf(osType));
	}

	public void setOsVersion(String osv) {
		add("osVersion", osv);
	}

	public void setDeviceId(String deviceId) {
		add("deviceId", deviceId);
	}

	public void setAppType(int appType) {
		put("appType", Integer.valueOf(appType));
	}

	public void setSmsType(int smsType) {
		put("smsType", Integer.valueOf(smsType));
	}

	public void setToken(String token) {
		add("token", token);
	}

	public void setAppVersion(String appVersion) {
		add("appVersion", appVersion);
	}

}
