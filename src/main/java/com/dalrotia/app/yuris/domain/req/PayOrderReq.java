/*
 * Adds the order parameters name, phone, articleId, amont and channel, each a string passed
 * through add unchanged. The key amont is spelled the same as its setter.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class PayOrderReq extends AbstractCommonReq {
	
	private static final long serialVersionUID = 1L;
	
	public void setName(String name) {
		add("name", name);
	}
	
	public void setPhone(String phone) {
		add("phone", phone);
	}
	
	public void setArticleId(String articleId) {
		add("articleId", articleId);
	}
	
	public void setAmont(String amont) {
		add("amont", amont);
	}
	
	public void setChannel(String channel) {
		add("channel", channel);
	}

}
