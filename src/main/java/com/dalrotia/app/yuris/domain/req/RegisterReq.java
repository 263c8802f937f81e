/*
 * Carries registration data. mobile, smsCode, pwd and uuid are stored for their getters and added
 * as parameters, while sdId and token are only added.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * @Description 服务端注册请求参数设置
 */
public class RegisterReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 手机验证码
	 */
	private String smsCode;
	/**
	 * 微信登录平台返回的UUID
	 */
	private String uuid;
	/**
	 * 密码
	 */
	private String pwd;
	
	/**
	 * No field backs sdId or token, so neither value can be read back from this object.
	 */
	public void setSdId(String sdId) {
		add("sdId", sdId);
	}
	
	public void setToken(String token) {
		add("token", token);
	}
	

	/**
	 * Each getter returns the field set by its setter, or null if that setter was never called.
	 */
	public String getMobile() {
		return mobile;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
		add("mobile", mobile);
	}
	
	public String getSmsCode() {
		return smsCode;
	}
	
	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
		add("smsCode", smsCode);
	}
	
	public String getPwd() {
		return pwd;
	}
	
	public void setPwd(String pwd) {
		this.pwd = pwd;
		add("pwd", pwd);
	}
	

	
	public String getUuid() {
		return uuid;
	}

	
	public void setUuid(String uuid) {
		this.uuid = uuid;
		add("uuid", uuid);
	}

}
