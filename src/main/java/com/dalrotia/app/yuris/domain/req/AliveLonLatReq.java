/*
 * Location request: both coordinates are passed as strings through the base class's add, under the
 * keys "lon" and "lat".
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * 按经纬度取主题列表的请求。
 */
public class AliveLonLatReq extends AbstractCommonReq {
	private static final long serialVersionUID = 1L;

	public void setLon(String lon) {
		add("lon", lon);
	}

	public void setLat(String lat) {
		add("lat", lat);
	}

}
