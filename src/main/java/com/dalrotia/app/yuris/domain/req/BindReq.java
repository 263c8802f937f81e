/*
 * Carries mobile, uuid and smsCode for a phone-binding request. Each setter stores its value for
 * the getter and also adds it as a parameter of the same name.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class BindReq extends AbstractCommonReq {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 微信登录平台返回的UUID
	 */
	private String uuid;
	/**
	 * 验证码
	 */
	private String smsCode;

	
	/**
	 * Getters read only the fields, so each one shows the last value given to its setter.
	 */
	public String getMobile() {
		return mobile;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
		add("mobile", mobile);
	}
	
	public String getUuid() {
		return uuid;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
		add("uuid", uuid);
	}
	
	public String getSmsCode() {
		return smsCode;
	}
	
	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
		add("smsCode", smsCode);
	}

}
