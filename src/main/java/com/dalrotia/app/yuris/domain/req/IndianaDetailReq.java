/*
 * Extends RequestParamsN directly and adds activityId, plus page and size, which are turned into
 * strings by concatenation.
 */
package com.dalrotia.app.yuris.domain.req;

import com.loopj.android.http.RequestParamsN;

public class IndianaDetailReq extends RequestParamsN {
	
	public void setActivityId(String activityId){
		add("activityId", activityId);
	}
	
	public void setPage(int page){
		add("page", page + "");
	}
	
	public void setSize(int size){
		add("size", size + "");
	}
	
}
