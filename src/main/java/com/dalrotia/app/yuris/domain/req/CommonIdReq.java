/*
 * Adds a single id parameter to the common userId, page and size setters.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * @Description 包含各种ID的请求对象
 */
public class CommonIdReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	public void setId(String id) {
		add("id", id);
	}

}
