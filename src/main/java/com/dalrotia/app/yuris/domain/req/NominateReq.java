/*
 * Declares no parameters of its own; only the inherited setters apply.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class NominateReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;

}
