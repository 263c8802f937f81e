/*
 * Holds activityId and an appStatus list in fields. Neither value becomes a parameter until
 * prepare copies them in, so prepare must run after the setters.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

import java.util.List;

public class ActivityResultReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	private String activityId;
	private List<String> appStatus;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	
	public List<String> getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(List<String> appStatus) {
		this.appStatus = appStatus;
	}
	
	/**
	 * appStatus must be non-null or the loop throws. An empty list adds only activityId, and
	 * ["a","b"] yields appStatus[0]=a and appStatus[1]=b.
	 */
	public void prepare() {
		add("activityId", activityId);
		
		int i = 0;
		for (String status : appStatus) {
			add("appStatus[" + (i++) + "]", status);
		}
		
	}

}
