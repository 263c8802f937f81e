/*
 * Base class for request parameter objects. Its setters push userId, page and size into the
 * inherited RequestParamsN through add, with ints written as decimal strings.
 */
package com.dalrotia.app.yuris.domain;

import com.loopj.android.http.RequestParamsN;

import java.io.Serializable;

public abstract class AbstractCommonReq extends RequestParamsN implements Serializable {
	private static final long serialVersionUID = 1L;
	protected final String TAG = getClass().getSimpleName();
	
	public void setUserId(String userId) {
		add("userId", userId);
	}
	
	public void setPage(int page) {
		add("page", String.valueOf(page));
	}
	
	public void setSize(int size) {
		add("size", String.valueOf(size));
	}

}
