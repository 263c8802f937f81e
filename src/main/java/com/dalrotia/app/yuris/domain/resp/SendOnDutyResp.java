/*
 * Response type whose AbstractCommonResp payload is one OnduteVO, holding a continuous-days count
 * and a score.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.OnduteVO;

/**
 * 值班接口bean
 */
public class SendOnDutyResp extends AbstractCommonResp<OnduteVO> {
	private static final long serialVersionUID = 1L;

}
