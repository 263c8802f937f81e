/*
 * Response type whose AbstractCommonResp payload is a list of TOActivityVO; TOActivityDetailResp
 * carries a single activity instead.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.TOActivityVO;

import java.util.List;

/**
 * 活动列表bean
 *
 */
public class TOActivityListResp extends AbstractCommonResp<List<TOActivityVO>> {
	private static final long serialVersionUID = 1L;
	
}
