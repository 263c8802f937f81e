/*
 * Response wrapping one TOPrizeRankVO as its payload; everything else is inherited from the
 * generic base.
 */
package com.dalrotia.app.yuris.domain.resp.tryout;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.tryout.TOPrizeRankVO;

public class TOPrizeRankResp extends AbstractCommonResp<TOPrizeRankVO> {
	private static final long serialVersionUID = 1L;
}
