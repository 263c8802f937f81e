/*
 * Adds the push registration id, the device type and the push strategy as the pushId, type and
 * strategy parameters.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class GetPushIdReq extends AbstractCommonReq {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 推送registerId
	 */
	public void setPushId(String pushId) {
		add("pushId", pushId);
	}
	
	/**
	 * 设备类型(android ios) 
	 */
	public void setType(String type) {
		add("type", type);
	}
	
	/**
	 * 推送策略
	 */
	public void setStrategy(String strategy) {
		add("strategy", strategy);
	}

}
