package com.loopj.android.http;

import android.content.Context;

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
}
