/*
 * Subclasses the library client so each request gets its own child context while cookies and
 * client settings stay shared; setSoTimeout maps onto the response timeout.
 */
package com.loopj.android.http;

import android.content.Context;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The app's HTTP client: android-async-http's AsyncHttpClient on the given ports, with a socket time-out setter.
 */
public class AsyncHttpClientN extends AsyncHttpClient {

	public AsyncHttpClientN(Context context, int httpPort, int httpsPort) {
		super(false, httpPort, httpsPort);
	}

	/** The socket (read) time-out in milliseconds. */
	public void setSoTimeout(int value) {
		setResponseTimeout(value);
	}

	/**
	 * Each request runs in its own context over the client's shared one, which keeps the cookie store: in the shared
	 * one, concurrent requests read each other's connection and one fails with "Connection has been shut down".
	 */
	@Override
	protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler, Context context) {
		// A BasicHttpContext with a parent looks up attributes it lacks in the shared context but
		// keeps its own writes, so the cookie store is still found while connection state stays
		// per request.
		return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler,
				context);
	}
}
