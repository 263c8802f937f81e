/*
 * Response type binding the generic base to a single TOContributionRankVO payload, with no added
 * behavior.
 */
package com.dalrotia.app.yuris.domain.resp.tryout;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.tryout.TOContributionRankVO;

public class TOContributionRankResp extends AbstractCommonResp<TOContributionRankVO> {
	private static final long serialVersionUID = 1L;
}
