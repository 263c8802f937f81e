/*
 * Adds no members beyond a fixed serialVersionUID, which keeps the serialized form's version
 * stable.
 */
package com.loopj.android.http;

import java.io.Serializable;

/**
 * The app's request parameters: android-async-http's RequestParams, serializable so that requests can be handed on.
 */
public class RequestParamsN extends RequestParams implements Serializable {

	private static final long serialVersionUID = 1L;
}
