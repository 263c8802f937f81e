/*
 * Fixes AbstractCommonResp's type argument to ForwardeVO and adds nothing.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.ForwardeVO;

public class ForwardeResp extends AbstractCommonResp<ForwardeVO>{
	private static final long serialVersionUID = 1L;

}
