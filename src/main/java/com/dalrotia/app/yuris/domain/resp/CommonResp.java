/*
 * Fixes AbstractCommonResp's type argument to its own inner class BaseInfoVO. BaseInfoVO is a
 * non-static subclass of BaseVO that declares no fields.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.BaseVO;

/**
 * 基类的返回bean
 *
 */
public class CommonResp extends AbstractCommonResp<CommonResp.BaseInfoVO>{

	class BaseInfoVO extends BaseVO{
		private static final long serialVersionUID = 1L;
	}

	private static final long serialVersionUID = 1L;

	
}
