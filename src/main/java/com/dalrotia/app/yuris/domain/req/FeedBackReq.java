/*
 * Adds the feedback parameters name, contact and content, each passed through add exactly as
 * given, with no fields or checks.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * @Description 用户反馈请求参数预处理
 */
public class FeedBackReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	public void setName(String name) {
		add("name", name);
	}
	
	public void setContact(String contact) {
		add("contact", contact);
	}
	
	public void setContent(String content) {
		add("content", content);
	}

}
