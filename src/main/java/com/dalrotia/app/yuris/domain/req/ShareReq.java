/*
 * Holds the task content id for a request; the setter keeps it for the getter and also adds it as
 * a parameter.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class ShareReq extends AbstractCommonReq {

	
	private static final long serialVersionUID = 1L;
	
	private String taskContentId;

	public String getTaskContentId() {
		return taskContentId;
	}

	public void setTaskContentId(String taskContentId) {
		this.taskContentId = taskContentId;
		add("taskContentId", taskContentId);
	}

	
	
	
	
}
