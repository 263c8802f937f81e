/*
 * Fixes AbstractCommonResp's type argument to Boolean and adds no members.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

public class CheckUserOnDutyResp  extends AbstractCommonResp<Boolean>{

	private static final long serialVersionUID = 1L;

}
