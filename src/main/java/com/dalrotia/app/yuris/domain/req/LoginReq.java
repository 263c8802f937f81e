/*
 * Collects login details returned by a third-party platform. Every setter declared here except
 * setUserId stores its value for the matching getter and adds it as a parameter of the same name.
 * The inherited page and size setters still add parameters without storing anything. The getters
 * read only the fields, so each one reflects the last call to its setter.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * @Description 服务端登录请求参数设置
 */
public class LoginReq extends AbstractCommonReq {
	
	private static final long serialVersionUID = 1L;
	
	private String userId;
	/**
	 * 微信登录平台返回的UUID
	 */
	private String uuid;
	/**
	 * 设备类型(android ios)
	 */
	private String deviceCode;
	/**
	 * 应用平台类型(yk_android,yk_ios,yk_wechat_web)
	 */
	private String deviceType;
	/**
	 * 微信登录平台：WEIXIN_APP，QQ登录：QQ_APP，微博登录：WEIBO_APP
	 */
	private String source;
	/**
	 * 微信登录平台openid
	 */
	private String openId;
	/**
	 * 微信登录平台返回的昵称
	 */
	private String nickName;
	/**
	 * 微信登录平台返回的性别
	 */
	private String gender;
	/**
	 * 微信登录平台返回的头像
	 */
	private String picUrl;
	
	public String getUserId() {
		return userId;
	}
	
	/**
	 * Overrides the inherited setter, so userId is kept only in the field and no userId parameter
	 * is added; getUserId returns the stored value.
	 */
	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getUuid() {
		return uuid;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
		add("uuid", uuid);
	}
	
	public String getDeviceCode() {
		return deviceCode;
	}
	
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
		add("deviceCode", deviceCode);
	}
	
	public String getDeviceType() {
		return deviceType;
	}
	
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
		add("deviceType", deviceType);
	}
	
	public String getSource() {
		return source;
	}
	
	public void setSource(String source) {
		this.source = source;
		add("source", source);
	}
	
	public String getOpenId() {
		return openId;
	}
	
	public void setOpenId(String openId) {
		this.openId = openId;
		// The key is openId, matching the field name; BindOpenReq sends the same key.
		add("openId", openId);
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
	public String getNickName() {
		return nickName;
	}

	
	public void setNickName(String nickName) {
		this.nickName = nickName;
		add("nickName", nickName);
	}

	
	public String getGender() {
		return gender;
	}

	
	public void setGender(String gender) {
		this.gender = gender;
		add("gender", gender);
	}

	
	public String getPicUrl() {
		return picUrl;
	}

	
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
		add("picUrl", picUrl);
	}

}
