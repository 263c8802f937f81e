/*
 * Extends RequestParamsN directly and adds the caller's device source under the key device.
 */
package com.dalrotia.app.yuris.domain.req;

import com.loopj.android.http.RequestParamsN;

public class QueryServerAddrReq extends RequestParamsN {
	
	/**
	 * 当前请求的设备来源
	 * @param from
	 */
	public void setDevice(String from){
		add("device", from);
	}
}
