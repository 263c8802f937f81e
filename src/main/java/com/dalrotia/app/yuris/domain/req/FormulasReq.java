/*
 * setFormulasId sends its value under the activityId key rather than under formulasId.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

public class FormulasReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	public void setFormulasId(String activityId) {
		add("activityId", activityId);
	}

}
