/*
 * Fixes AbstractCommonResp's type argument to a List of PayMoneyVO and adds nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.PayMoneyVO;

import java.util.List;

public class AllPayMoneyResp extends AbstractCommonResp<List<PayMoneyVO>>{

	private static final long serialVersionUID = 1L;
	
	
}
