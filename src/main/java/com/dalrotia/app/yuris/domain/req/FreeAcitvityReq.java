/*
 * Free-activity request that adds nothing to CommonIdReq.
 */
package com.dalrotia.app.yuris.domain.req;

/**
 * 免费活动请求，活动ID以"id"发送。
 */
public class FreeAcitvityReq extends CommonIdReq {
	private static final long serialVersionUID = 1L;
}
