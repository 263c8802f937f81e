/*
 * Sends the client version number, written as a decimal string, together with the OS type for an
 * update check.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class CheckUpdateReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;

	public void setClientVersion(int clientVersion) {
		add("clientVersion", String.valueOf(clientVersion));
	}

	public void setOsType(String osType) {
		add("osType", osType);
	}

}
