/*
 * Callback contract that reports a share's success, failure or cancellation for a given Platform.
 */
package com.dalrotia.app.yuris.share;

public interface IShareResultListener{
	void onComplete(Platform platform); //分享成功
	void onFailure(Platform platform); //分享失败
	void onCancel(Platform platform); //分享取消
}
