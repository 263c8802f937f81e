/*
 * Fixes AbstractCommonResp's type argument to OutMoneyVO and adds nothing.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.OutMoneyVO;

public class OutMoneyResp  extends AbstractCommonResp<OutMoneyVO>{

	private static final long serialVersionUID = 1L;

}
