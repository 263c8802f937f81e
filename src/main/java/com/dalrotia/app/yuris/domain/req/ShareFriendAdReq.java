/*
 * Adds adTagId and contentId parameters to the common request, both passed through unchanged.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class ShareFriendAdReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	public void setAdTagId(String adTagId) {
		add("adTagId", adTagId);
	}
	
	public void setContentId(String contentId) {
		add("contentId", contentId);
	}

}
