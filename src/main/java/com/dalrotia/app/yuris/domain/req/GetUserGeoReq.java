/*
 * Adds longitude, latitude and city parameters. The coordinates are strings and are passed on
 * without parsing or range checks.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class GetUserGeoReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	public void setLongitude(String longitude) {
		add("longitude", longitude);
	}
	
	public void setLatitude(String latitude) {
		add("latitude", latitude);
	}
	
	public void setCity(String city) {
		add("city", city);
	}

}
