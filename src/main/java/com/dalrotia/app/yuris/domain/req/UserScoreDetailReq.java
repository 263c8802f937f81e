/*
 * Adds no parameters or members beyond those of AbstractCommonReq.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class UserScoreDetailReq  extends AbstractCommonReq{
	

	private static final long serialVersionUID = 1L;

	
}
