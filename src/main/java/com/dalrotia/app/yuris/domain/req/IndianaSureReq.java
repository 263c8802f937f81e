/*
 * Extends RequestParamsN directly and adds activityId, counts and freeCounts, with the two ints
 * written as decimal strings.
 */
package com.dalrotia.app.yuris.domain.req;

import com.loopj.android.http.RequestParamsN;

public class IndianaSureReq extends RequestParamsN {
	
	public void setActivityId(String activityId){
		add("activityId", activityId);
	}
	
	public void setCounts(int counts){
		add("counts", counts + "");
	}
	
	public void setFreeCounts(int freeCounts){
		add("freeCounts", freeCounts + "");
	}
	
}
