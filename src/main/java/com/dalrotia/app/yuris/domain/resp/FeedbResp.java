/*
 * Fixes AbstractCommonResp's type argument to a List of FeedbVO and adds nothing.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.FeedbVO;

import java.util.List;

public class FeedbResp extends AbstractCommonResp<List<FeedbVO>> {

	private static final long serialVersionUID = 1L;
	
}
