/*
 * Response that reuses ActivityTransferVO as its payload type, the same payload as
 * ActivityTransferResp.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.ActivityTransferVO;

public class GetAliveActivityInfoResp extends AbstractCommonResp<ActivityTransferVO> {
	private static final long serialVersionUID = 1L;
}
