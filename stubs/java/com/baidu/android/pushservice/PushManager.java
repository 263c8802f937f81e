/*
 * STAND-IN for com.baidu.android.pushservice.PushManager of the Baidu push SDK, which cannot be
 * had. It accepts the call and does nothing: no push service is started.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
