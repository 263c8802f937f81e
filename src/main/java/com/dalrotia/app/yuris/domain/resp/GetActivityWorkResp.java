/*
 * Fixes AbstractCommonResp's type argument to a List of ActivityWorkVO and declares no members of
 * its own.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.ActivityWorkVO;

import java.util.List;

/**
 * 用户活动作品返回结果
 */
public class GetActivityWorkResp extends AbstractCommonResp<List<ActivityWorkVO>>{

	private static final long serialVersionUID = 1L;
}
