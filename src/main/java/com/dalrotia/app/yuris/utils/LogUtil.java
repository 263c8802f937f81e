/*
 * String.valueOf turns a null message into "null", since android.util.Log throws on a null
 * message.
 */
package com.dalrotia.app.yuris.utils;

import android.util.Log;

/**
 * android.util.Log 的简单封装，不带 tag 的调用使用应用的默认 tag。
 */
public class LogUtil {

	private static final String TAG = "Yuris";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
