/*
 * Holds one list of SonContent income-rule entries.
 */
package com.dalrotia.app.yuris.domain.vo;

import java.util.List;

/**
 * V0版收益规则内容列表bean
 *
 */
public class AllSonContentV0 extends BaseVO {

	private static final long serialVersionUID = 1L;

	/**
	 * The field name allsoncontent differs in case from the accessor property allsonContent, so
	 * field-based and accessor-based mapping use different keys.
	 */
	private List<SonContent> allsoncontent;
	
	public List<SonContent> getAllsonContent() {
		return allsoncontent;
	}

	public void setAllsonContent(List<SonContent> allsoncontent) {
		this.allsoncontent = allsoncontent;
	}
	
}
