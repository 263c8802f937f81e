/*
 * Fixes AbstractCommonResp's type argument to a List of GetAliveActivityVO and declares no members
 * beyond the serial id.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.GetAliveActivityVO;

import java.util.List;

/**
 * 活动列表返回参数
 */
public class GetAliveActivityResp extends AbstractCommonResp<List<GetAliveActivityVO>>{

	private static final long serialVersionUID = 1L;
}
