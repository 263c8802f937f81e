/*
 * STAND-IN for com.sina.weibo.sdk.api.share.BaseResponse of the Sina Weibo SDK, which cannot be
 * had. errCode 0 is success, 1 cancel, anything else failure.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
}
