/*
 * Response type whose AbstractCommonResp payload is a single TOActivityDetailVO;
 * TOActivityListResp is the list counterpart.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.TOActivityDetailVO;

/**
 * 单个活动bean
 *
 */
public class TOActivityDetailResp extends AbstractCommonResp<TOActivityDetailVO> {

	private static final long serialVersionUID = 1L;

}
