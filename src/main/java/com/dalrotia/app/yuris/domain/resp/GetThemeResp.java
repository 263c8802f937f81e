/*
 * Fixes AbstractCommonResp's type argument to AliveThemeVO and adds nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.AliveThemeVO;

public class GetThemeResp  extends AbstractCommonResp<AliveThemeVO>{

	private static final long serialVersionUID = 1L;

}
