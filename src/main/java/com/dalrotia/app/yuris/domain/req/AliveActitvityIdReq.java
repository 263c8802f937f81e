/*
 * Alive-activity request that adds nothing to CommonActivityIdReq; the separate type only names
 * the call.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.CommonActivityIdReq;

/**
 * 日常活跃活动的请求，只带活动ID(activityId)。
 */
public class AliveActitvityIdReq extends CommonActivityIdReq {
	private static final long serialVersionUID = 1L;
}
