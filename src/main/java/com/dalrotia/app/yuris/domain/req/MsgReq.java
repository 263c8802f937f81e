/*
 * Adds one type parameter to the common request and keeps no fields.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class MsgReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	public void setType(String type) {
		add("type", type);
	}

}
