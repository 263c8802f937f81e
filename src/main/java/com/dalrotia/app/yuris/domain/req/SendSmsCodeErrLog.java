/*
 * Reports an SMS-code error message, sent under the key msg.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class SendSmsCodeErrLog extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;

	public void setErrLogMsg(String msg) {
		add("msg", msg);
	}
	

}
