/*
 * STAND-IN for com.sina.weibo.sdk.api.share.IWeiboHandler of the Sina Weibo SDK, which cannot be had.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
