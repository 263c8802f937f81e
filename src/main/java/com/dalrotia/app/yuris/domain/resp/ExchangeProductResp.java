/*
 * Fixes AbstractCommonResp's type argument to a List of ExchangeProductVO and adds nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.ExchangeProductVO;

import java.util.List;

public class ExchangeProductResp  extends AbstractCommonResp<List<ExchangeProductVO>>{

	private static final long serialVersionUID = 1L;


}
