/*
 * Sends an sdId, a token and a flag as request parameters, keeping no fields.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class VertifySMSArrivedReq extends AbstractCommonReq {


	private static final long serialVersionUID = 1L;
	public void setSdId(String sdId){
		add("sdId", sdId);
	}
	public void setToken(String token){
		add("token", token);
	}
	public void setFlag(Boolean flag){
		// The flag goes through put as a Boolean, while the other two values go through add as
		// strings.
		put("flag", flag);
	}
}
