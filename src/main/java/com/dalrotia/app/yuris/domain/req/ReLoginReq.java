/*
 * Re-login request that reuses RegisterReq's parameters without adding any.
 */
package com.dalrotia.app.yuris.domain.req;

/**
 * 重新登录(signin_check)请求：手机号"mobile"和密码"pwd"，与注册请求同名。
 */
public class ReLoginReq extends RegisterReq {
	private static final long serialVersionUID = 1L;
}
