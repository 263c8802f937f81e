/*
 * Extends the list request with one type parameter, added through add.
 */
package com.dalrotia.app.yuris.domain.req;

public class MsgListReq extends CommonXListReq {

	private static final long serialVersionUID = 1L;
	
	
	public void setType(String type) {
		add("type", type);
	}

}
