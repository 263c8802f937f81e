/*
 * Carries uuid, newPhone, newSmsCode, userId and oldRandomNum for rebinding a phone number. Each
 * setter keeps its value for the getter and adds a parameter of the same name.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class ReBindReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	/**
	 * 微信登录平台获取到的uuid
	 */
	private String uuid;
	/**
	 * 新手机号码
	 */
	private String newPhone;
	/**
	 * 新手机验证码
	 */
	private String newSmsCode;
	private String userId;
	/**
	 * Has no field comment of its own; its setter sends it under the key oldRandomNum.
	 */
	private String oldRandomNum;
	

	public String getUuid() {
		return uuid;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
		add("uuid", uuid);
	}
	
	public String getNewPhone() {
		return newPhone;
	}
	
	public void setNewPhone(String newPhone) {
		this.newPhone = newPhone;
		add("newPhone", newPhone);
	}
	
	public String getNewSmsCode() {
		return newSmsCode;
	}
	
	public void setNewSmsCode(String newSmsCode) {
		this.newSmsCode = newSmsCode;
		add("newSmsCode", newSmsCode);
	}
	
	
	public String getUserId() {
		return userId;
	}

	
	/**
	 * Overrides the inherited setter but still adds the userId parameter, and it also stores the
	 * id so getUserId can return it.
	 */
	@Override
	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}

	
	public String getOldRandomNum() {
		return oldRandomNum;
	}

	
	public void setOldRandomNum(String oldRandomNum) {
		this.oldRandomNum = oldRandomNum;
		add("oldRandomNum", oldRandomNum);
	}

}
