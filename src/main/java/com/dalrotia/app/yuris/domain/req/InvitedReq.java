/*
 * Keeps the invite code in a field for its getter and sends it under the shorter parameter key
 * code.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class InvitedReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	private String inviteCode;

	
	public String getInviteCode() {
		return inviteCode;
	}

	
	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
		add("code", inviteCode);
	}
	

}
