/*
 * Fixes AbstractCommonResp's type argument to RankListBurseContentV0 and adds no other members.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.RankListBurseContentV0;

public class RankListBurseContentResp extends AbstractCommonResp<RankListBurseContentV0> {

	private static final long serialVersionUID = 1L;
	
}
