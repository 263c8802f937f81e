/*
 * Builds the parameters type, percent, url, title and company directly on RequestParamsN, so it
 * has none of the common userId, page and size setters.
 */
package com.dalrotia.app.yuris.domain.req;

import com.loopj.android.http.RequestParamsN;

public class AddNominateReq extends RequestParamsN {
	public void setType(String type) {
		add("type", type);
	}
	
	public void setPercent(String percent) {
		add("percent", percent);
	}
	
	public void setUrl(String url) {
		add("url", url);
	}
	
	public void setTitle(String title) {
		add("title", title);
	}
	
	public void setCompany(String company) {
		add("company", company);
	}
}
