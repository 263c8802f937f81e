/*
 * Fixes AbstractCommonResp's type argument to RankListEarnContentV0 and adds no other members.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.RankListEarnContentV0;

public class RankListEarnContentResp extends AbstractCommonResp<RankListEarnContentV0> {

	private static final long serialVersionUID = 1L;
	
}
