/*
 * STAND-IN for com.sina.weibo.sdk.auth.sso.SsoHandler of the Sina Weibo SDK, which cannot be had.
 * Sign-in answers "not signed in" (onCancel), later on the main thread, unless a test's own call
 * to setAuthResult gave the answer values to complete with.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private static volatile Bundle sAuthResult;

	/** Values the next sign-ins complete with ("uid", "access_token", "expires_in"); null: none. */
	public static void setAuthResult(Bundle values) {
		sAuthResult = values;
	}

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle result = sAuthResult;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result != null) {
					listener.onComplete(new Bundle(result));
				} else {
					listener.onCancel();
				}
			}
		});
	}

	/**
	 * This method is empty in this stub. In the Weibo SDK it finishes a client sign-in from the
	 * activity result; here the answer comes only from authorize's own post, so calling this has
	 * no effect.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
