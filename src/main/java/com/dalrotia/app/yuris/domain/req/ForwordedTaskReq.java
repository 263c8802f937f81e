/*
 * Adds task id, sharePlatform, signtrue and num parameters for a forwarded-task request. num is a
 * string and is sent without parsing.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * @Description 转发任务的请求
 */
public class ForwordedTaskReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 任务ID
	 */
	public void setId(String id) {
		add("id", id);
	}
	
	/**
	 * 分享平台码
	 */
	public void setSharePlatform(String sharePlatform) {
		add("sharePlatform", sharePlatform);
	}
	
	/**
	 * 用户白板标识
	 */
	public void setSigntrue(String signtrue) {
		// The key is spelled signtrue, exactly as in the setter name.
		add("signtrue", signtrue);
	}
	
	/**
	 * 任务次序
	 */
	public void setNum(String num) {
		add("num", num);
	}

}
