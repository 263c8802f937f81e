/*
 * Fixes AbstractCommonResp's type argument to InvitedVO and adds nothing.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.InvitedVO;

public class InvitedResp extends AbstractCommonResp<InvitedVO>{
	private static final long serialVersionUID = 1L;

}
