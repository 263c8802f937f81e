/*
 * The generic envelope of every server response. A subclass binds T, so Gson can resolve the
 * concrete type of data while filling the private fields by reflection.
 */
package com.dalrotia.app.yuris.domain;

import java.io.Serializable;

/**
 * 服务端返回结果的通用外层：{"errorCode":200, "moreInfo":"...", "data":...}。
 * Gson fills the fields by their names; T is the payload type a subclass names, e.g. List&lt;MsgVO&gt;.
 */
public abstract class AbstractCommonResp<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 结果码，200为成功 */
	private int errorCode;
	/** 附加说明，多为出错时给用户看的提示 */
	private String moreInfo;
	/** 返回数据 */
	private T data;

	/**
	 * 0 when the JSON has no errorCode, since the field is a plain int.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public String getMoreInfo() {
		return moreInfo;
	}

	public T getData() {
		return data;
	}

}
