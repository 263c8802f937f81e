/*
 * STAND-IN for com.baidu.mobstat.StatService of the Baidu statistics SDK, which cannot be had.
 * It accepts the calls and does nothing: nothing is counted or sent.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
