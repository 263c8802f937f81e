/*
 * Fixes AbstractCommonResp's type argument to BalanceVO and declares nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.BalanceVO;

/**
 * 获得余额返回参数
 */
public class GetBalanceResp extends AbstractCommonResp<BalanceVO>{

	private static final long serialVersionUID = 1L;
}
