/*
 * Fixes AbstractCommonResp's type argument to AllTaskContentVO and adds nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.AllTaskContentVO;

public class AllTaskContentResp extends  AbstractCommonResp<AllTaskContentVO>{

	private static final long serialVersionUID = 1L;
}
