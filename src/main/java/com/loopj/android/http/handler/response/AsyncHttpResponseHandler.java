package com.loopj.android.http.handler.response;

/**
 * The base of the app's response handlers: android-async-http's AsyncHttpResponseHandler.
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
