/*
 * Carries openid, uuid and source for binding a third-party login. Each setter both records its
 * value for the matching getter and adds it as a parameter.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class BindOpenReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;

	/**
	 * 微信登录平台openid
	 */
	private String openid;
	/**
	 * 微信登录平台返回的UUID
	 */
	private String uuid;
	/**
	 * 微信登录平台：WEIXIN_APP，QQ登录：QQ_APP，微博登录：WEIBO_APP
	 */
	private String source;

	
	public String getOpenid() {
		return openid;
	}
	
	public void setOpenid(String openid) {
		this.openid = openid;
		// The parameter key is openId with a capital I, which differs from the field name.
		add("openId", openid);
	}
	
	public String getUuid() {
		return uuid;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
		add("uuid", uuid);
	}
	
	public String getSource() {
		return source;
	}
	
	public void setSource(String source) {
		this.source = source;
		add("source", source);
	}

}
