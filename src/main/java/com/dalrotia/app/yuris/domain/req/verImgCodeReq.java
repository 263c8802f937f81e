/*
 * Sends a code as its one request parameter and keeps no field.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * 验证码图形验证
 *
 */
public class verImgCodeReq extends AbstractCommonReq{

	private static final long serialVersionUID = 1L;

	/**
	 * 验证图形验证码
	 * @param code
	 */
	public void setCode(String code){
		// The code is added as given, with no check for blank or null.
		add("code", code);
	}
	
}
