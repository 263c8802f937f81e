/*
 * Fixes AbstractCommonResp's type argument to UpgradeVO and adds no members of its own.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.UpgradeVO;

/**
 * 检查版本的返回bean
 *
 */
public class CheckUpdateResp extends AbstractCommonResp<UpgradeVO>{

	private static final long serialVersionUID = 1L;

	
	
}
