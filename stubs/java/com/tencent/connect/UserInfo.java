/*
 * STAND-IN for com.tencent.connect.UserInfo of the Tencent QQ SDK, which cannot be had. The user-info
 * request answers on the main thread: with a valid session, ret 0 and the session's "nickname" and
 * "figureurl_qq_2" (left out when the test set none); without one, an error.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mToken.isSessionValid()) {
					listener.onError(new UiError(100030, "not signed in", null));
					return;
				}
				try {
					JSONObject info = new JSONObject();
					info.put("ret", 0);
					info.put("nickname", mToken.getNickname());
					info.put("figureurl_qq_2", mToken.getFigureUrl());
					listener.onComplete(info);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}
}
