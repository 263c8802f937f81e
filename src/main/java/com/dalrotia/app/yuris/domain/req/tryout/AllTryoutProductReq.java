/*
 * Request carrying only a user id. The overriding setter stores it locally and registers it with
 * put rather than add.
 */
package com.dalrotia.app.yuris.domain.req.tryout;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class AllTryoutProductReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	private String userId;

	public String getUserId() {
		return userId;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
		this.put("userId", userId);
	}
	

}
