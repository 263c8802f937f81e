/*
 * Fixes AbstractCommonResp's type argument to a single MsgVO and adds nothing.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.MsgVO;

/**
 * 消息详情
 */
public class MsgResp extends AbstractCommonResp<MsgVO>{
	private static final long serialVersionUID = 1L;
}
