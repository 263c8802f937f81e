/*
 * Device-record request. The setters add "device" and "uuid" through the base class's add. A
 * caller can pass YurisApplication's uuid field as the uuid.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * 上传设备信息请求。
 */
public class RecordDeviceReq extends AbstractCommonReq {
	private static final long serialVersionUID = 1L;

	/**
	 * 设备来源，如"Android"
	 */
	public void setDevice(String device) {
		add("device", device);
	}

	public void setUuid(String uuid) {
		add("uuid", uuid);
	}

}
