/*
 * Fixes AbstractCommonResp's type argument to a List of ThemeVO and adds nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.ThemeVO;

import java.util.List;

public class GetThemeListResp extends AbstractCommonResp<List<ThemeVO>> {

	private static final long serialVersionUID = 1L;
}
