/*
 * STAND-IN for com.tencent.tauth.Tencent of the Tencent QQ SDK, which cannot be had.
 * Sign-in: there is no QQ client, so the session is valid only after a test's own calls to
 * setOpenId and setAccessToken; by default nobody is signed in. The user-info request
 * (com.tencent.connect.UserInfo) answers the nickname and picture a test's setUserInfo gave the
 * session; a new open id starts without them.
 * Share: shareToQQ / shareToQzone take every share and answer true (the share is done).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	private static Tencent sInstance;

	private final String mAppId;
	private String mOpenId;
	private String mAccessToken;
	/** Expiry time in ms since the epoch. */
	private long mExpiresTime;
	private String mNickname;
	private String mFigureUrl;

	private Tencent(String appId) {
		mAppId = appId;
	}

	/** One instance per app id, as the SDK keeps it. */
	public static synchronized Tencent createInstance(String appId, Context context) {
		if (sInstance == null || !TextUtils.equals(sInstance.mAppId, appId)) {
			sInstance = new Tencent(appId);
		}
		return sInstance;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mOpenId) && !TextUtils.isEmpty(mAccessToken)
				&& mExpiresTime > System.currentTimeMillis();
	}

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
		mNickname = null;
		mFigureUrl = null;
	}

	/** Stand-in only: the QQ user's nickname and picture url that the user-info request answers. */
	public void setUserInfo(String nickname, String figureUrl) {
		mNickname = nickname;
		mFigureUrl = figureUrl;
	}

	public QQToken getQQToken() {
		return new QQToken(isSessionValid(), mNickname, mFigureUrl);
	}

	/** expiresIn: seconds from now. */
	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		try {
			mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		} catch (NumberFormatException e) {
			mExpiresTime = 0;
		}
	}

	/**
	 * The QQ SDK's shareToQQ takes an IUiListener, returns nothing and reports through that
	 * listener. This stub takes no listener and just returns true, so no completion or cancel
	 * callback ever comes.
	 */
	public boolean shareToQQ(Activity activity, Bundle params) {
		return true;
	}

	public boolean shareToQzone(Activity activity, Bundle params) {
		return true;
	}

	/**
	 * The QQ SDK hands the results of its sign-in and share screens to their listeners here. This
	 * stub ignores its arguments and always returns false.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void releaseResource() {
	}
}
