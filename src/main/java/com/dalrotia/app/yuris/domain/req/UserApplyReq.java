/*
 * Apply request that, on top of its parent's activity fields, keeps the user id in its own field
 * and registers it through add.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.req.tryout.CommonAtyAPrtIdReq;

public class UserApplyReq extends CommonAtyAPrtIdReq {
	private static final long serialVersionUID = 1L;

	private String userId;
	
	public String getUserId() {
		return userId;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
		this.add("userId", userId);
	}
}
