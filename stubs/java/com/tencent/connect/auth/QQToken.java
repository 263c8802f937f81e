/*
 * STAND-IN for com.tencent.connect.auth.QQToken of the Tencent QQ SDK, which cannot be had. It is the
 * Tencent stand-in's session as the user-info request sees it: whether it is valid, and the nickname and
 * picture url a test set with it (none by default).
 */
package com.tencent.connect.auth;

public class QQToken {
	private final boolean mValid;
	private final String mNickname;
	private final String mFigureUrl;

	public QQToken(boolean valid, String nickname, String figureUrl) {
		mValid = valid;
		mNickname = nickname;
		mFigureUrl = figureUrl;
	}

	public boolean isSessionValid() {
		return mValid;
	}

	public String getNickname() {
		return mNickname;
	}

	public String getFigureUrl() {
		return mFigureUrl;
	}
}
