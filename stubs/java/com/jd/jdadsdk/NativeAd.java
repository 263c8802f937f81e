/*
 * STAND-IN for com.jd.jdadsdk.NativeAd of the JD ad SDK, which cannot be had. The ad service
 * answers with no ads: loadAd always ends in the listener's onLoadFailed, posted to the main
 * thread like a network answer.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd {
	/** Error code of the "no ad" answer. */
	public static final int ERROR_NO_AD = -1;

	private final NativeAdListener mListener;

	public NativeAd(Context context, String appId, NativeAdListener listener) {
		mListener = listener;
	}

	public void loadAd(int count, int timeout) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onLoadFailed(ERROR_NO_AD);
				}
			}
		});
	}
}
