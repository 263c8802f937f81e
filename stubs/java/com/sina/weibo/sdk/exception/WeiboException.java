/*
 * STAND-IN for com.sina.weibo.sdk.exception.WeiboException of the Sina Weibo SDK, which cannot be had.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
