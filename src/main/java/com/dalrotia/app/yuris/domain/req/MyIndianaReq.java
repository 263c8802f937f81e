/*
 * Adds a status filter parameter, passed as a string, to the common request.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class MyIndianaReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	public void setStatus(String status){
		add("status", status);
	}

}
