/*
 * STAND-IN for com.sina.weibo.sdk.api.share.IWeiboShareAPI of the Sina Weibo SDK, which cannot be
 * had (an interface there, made by the SDK's factory; a class here, made with new).
 * A share is reported done: sendRequest answers errCode 0 to the sending activity through
 * handleWeiboResponse, as the Weibo client would, when that activity is an IWeiboHandler.Response.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IWeiboShareAPI {
	/** Intent extra that carries the answer's error code. */
	public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

	public IWeiboShareAPI(Context context, String appKey) {
	}

	/**
	 * Sends a web page share (text, picture and link). The answer comes back later on the main
	 * thread.
	 */
	public boolean sendRequest(final Activity activity, String text, String imageUrl, String url) {
		if (!(activity instanceof IWeiboHandler.Response)) {
			return false;
		}
		final Intent answer = new Intent();
		answer.putExtra(EXTRA_ERRCODE, 0);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handleWeiboResponse(answer, (IWeiboHandler.Response) activity);
			}
		});
		return true;
	}

	/**
	 * Hands the answer an intent carries to the handler; false when the intent carries none.
	 */
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
			return false;
		}
		BaseResponse resp = new BaseResponse();
		resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
		handler.onResponse(resp);
		return true;
	}
}
