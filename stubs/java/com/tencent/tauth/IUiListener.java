/*
 * STAND-IN for com.tencent.tauth.IUiListener of the Tencent QQ SDK, which cannot be had: the answer to a
 * request such as the user-info request (com.tencent.connect.UserInfo).
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
