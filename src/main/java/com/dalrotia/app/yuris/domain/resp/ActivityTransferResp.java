/*
 * Response whose payload type is fixed to ActivityTransferVO; whatever handling it gets comes from
 * the generic base.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.ActivityTransferVO;

public class ActivityTransferResp extends AbstractCommonResp<ActivityTransferVO>{

	private static final long serialVersionUID = 1L;
}
