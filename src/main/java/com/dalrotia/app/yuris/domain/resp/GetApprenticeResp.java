/*
 * Fixes AbstractCommonResp's type argument to ApprenticeVO and adds nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.ApprenticeVO;

public class GetApprenticeResp extends AbstractCommonResp<ApprenticeVO>{

	private static final long serialVersionUID = 1L;
}
