/*
 * Saves and restores the Weibo OAuth token in a private SharedPreferences file, so a later share
 * can reuse it. It stores three values: the uid, the token string and the expiry time.
 * readAccessToken rebuilds a token object from them, with empty defaults when nothing has been
 * saved.
 */
package com.dalrotia.app.yuris.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * <p>新浪微博授权Token的本地保存</p>
 * Keeps the Weibo token in its own SharedPreferences file, so a later share need not sign in
 * again while the token is valid.
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null context or token writes nothing, so any earlier saved token stays in place.
		if (context == null || token == null) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes to disk before returning; its success flag is not checked.
		pref.edit()
				.putString(KEY_UID, token.getUid())
				.putString(KEY_ACCESS_TOKEN, token.getToken())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
				.commit();
	}

	/**
	 * Never null: with nothing saved the token is empty, so isSessionValid is false.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		// The token is created before the context check, so even a null context yields an empty
		// object rather than null.
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (context == null) {
			return token;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		// Defaults to 0 when nothing has been saved, which together with the empty token string
		// marks the session invalid.
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}
}
