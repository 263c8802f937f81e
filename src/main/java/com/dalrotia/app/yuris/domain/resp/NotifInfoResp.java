/*
 * Fixes AbstractCommonResp's type argument to a List of its inner NotifInfo, which pairs an
 * activityId with a noticeInfo string.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

import java.util.List;

public class NotifInfoResp extends AbstractCommonResp<List<NotifInfoResp.NotifInfo>> {

	private static final long serialVersionUID = 1L;
	
	public class NotifInfo {
		public String activityId;
		public String noticeInfo;
	}
}
