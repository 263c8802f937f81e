/*
 * Adds a themeId parameter to the common userId, page and size setters.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class ActivityListReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	public void setThemeId(String themeId) {
		add("themeId", themeId);
	}

}
