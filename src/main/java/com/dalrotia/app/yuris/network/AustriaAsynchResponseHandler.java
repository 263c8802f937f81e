/*
 * Logs the outcome of an asynchronous HTTP request and, when the server answers 401 Unauthorized,
 * broadcasts the NEED_LOGIN action through the context of the NetworkClient given at construction.
 * A successful response is only printed, so code that needs the body must subclass and override
 * onSuccess.
 */
package com.dalrotia.app.yuris.network;

import android.content.Intent;

import com.loopj.android.http.handler.response.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class AustriaAsynchResponseHandler extends AsyncHttpResponseHandler
{
	private NetworkClient mClient;
	public AustriaAsynchResponseHandler(NetworkClient client)
	{
		mClient=client;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body)
	{
		// Stays null for an absent or zero-length body, so the log then shows "body=null".
		String responseBody = null;
		if (body != null && body.length > 0)
			responseBody = new String(body);
		System.out.println(">>>>>> onSuccess " + statusCode + "\n" + "body=" + responseBody);
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e)
	{
		System.out.println(">>>>>> onFailure " + statusCode +"\n" + "body=" + e.getMessage());
		if (HttpStatus.SC_UNAUTHORIZED == statusCode){ // 需要登录
			Intent i=new Intent();
			i.setAction("com.dalrotia.yuris.BROADCAST_ACTIONS.NEED_LOGIN_ACTION");
			mClient.getContext().sendBroadcast(i);
		}
	}
}
