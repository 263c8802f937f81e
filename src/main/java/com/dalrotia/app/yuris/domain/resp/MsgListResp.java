/*
 * Fixes AbstractCommonResp's type argument to a List of MsgVO and declares nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.MsgVO;

import java.util.List;

/**
 * 消息列表
 */
public class MsgListResp extends AbstractCommonResp<List<MsgVO>>{

	private static final long serialVersionUID = 1L;
}
