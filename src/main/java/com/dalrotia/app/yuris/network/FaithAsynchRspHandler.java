/*
 * Wraps an asynchronous HTTP response with an optional wait dialog: when isLoading is true the
 * constructor creates and shows the dialog at once, and whichever of onSuccess or onFailure runs
 * dismisses it. On success a non-empty body is turned into a String and handed to onResult, which
 * subclasses override. A 401 failure broadcasts the NEED_LOGIN action through the application
 * instance, not the constructor's context.
 */
package com.dalrotia.app.yuris.network;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.ui.dialog.WaitDialog;
import com.loopj.android.http.handler.response.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class FaithAsynchRspHandler extends AsyncHttpResponseHandler
{
	private WaitDialog mDialog;
	/**
	 * Guards every dialog call; mDialog is only created when this is true, so it stays null
	 * otherwise.
	 */
	private boolean mIsLoading;
	
	public FaithAsynchRspHandler(Context context, boolean isLoading)
	{
		mIsLoading = isLoading;
		if (mIsLoading)
		{
			mDialog = new WaitDialog(context);
			mDialog.showMsg();
		}
	}
	
	public FaithAsynchRspHandler(Context context, boolean isLoading, String msg)
	{
		mIsLoading = isLoading;
		if (mIsLoading)
		{
			mDialog = new WaitDialog(context);
			// A null or empty message falls back to the dialog's default text.
			if (TextUtils.isEmpty(msg))
				mDialog.showMsg();
			else
				mDialog.showMsg(msg);
		}
	}
	
	// Called with the non-empty response body; subclasses override to handle it
	public void onResult(String result)
	{
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body)
	{
		if (mIsLoading)
			mDialog.dissmiss();
		
		String responseBody = null;
		if (body != null && body.length > 0)
		{
			responseBody = new String(body);
			onResult(responseBody);
		}
		
		System.out.println(">>>>>> onSuccess " + statusCode + "\n" + "body=" + responseBody);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e)
	{
		
		System.out.println(">>>>>> onFailure " + statusCode +"\n" + "body=" + e.getMessage());
		if (mIsLoading)
			mDialog.dissmiss();
		if (HttpStatus.SC_UNAUTHORIZED == statusCode){ // 需要登录
			Intent i=new Intent();
			i.setAction("com.dalrotia.yuris.BROADCAST_ACTIONS.NEED_LOGIN_ACTION");
			YurisApplication.getInstance().sendBroadcast(i);
		}
	}
}
