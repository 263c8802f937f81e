/*
 * Bound third-party account. source is meant to match an AConstants.LOGIN_TYPE name.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 用户绑定的第三方账号
 */
public class UserBind extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 账号来源，见AConstants.LOGIN_TYPE */
	private String source;
	/** 第三方openId */
	private String openId;
	/** 第三方昵称 */
	private String nickName;
	/** 第三方头像 */
	private String picUrl;

	public String getSource() {
		return source;
	}

	public String getOpenId() {
		return openId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPicUrl() {
		return picUrl;
	}

}
