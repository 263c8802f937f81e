/*
 * A sign-in request that adds signtrue and num parameters. num is a string and is sent without
 * parsing.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * @Description 用户签到请求
 */
public class OnDuteReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 用户白板标识
	 * @param signtrue
	 */
	public void setSigntrue(String signtrue) {
		add("signtrue", signtrue);
	}
	
	/**
	 * 签到次数
	 * @param num
	 */
	public void setNum(String num) {
		add("num", num);
	}

}
