/*
 * Holds an activity id and a project for a request. Each setter stores its value and also passes
 * it to the inherited add under a key with the same name.
 */
package com.dalrotia.app.yuris.domain;

public class CommonActivityIdReq extends AbstractCommonReq {
	private static final long serialVersionUID = 1L;
	private String activityId;
	private String project;

	public String getActivityId() {
		return activityId;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
		this.add("project", project);
	}
	
	public void setActivityId(String activityId) {
		this.activityId = activityId;
		this.add("activityId", activityId);
	}

}
