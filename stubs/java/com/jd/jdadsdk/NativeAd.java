/*
 * STAND-IN for com.jd.jdadsdk.NativeAd of the JD ad SDK, which cannot be had. The ad service
 * answers with no ads: loadAd ends in the listener's onLoadFailed, posted to the main thread like
 * a network answer. Only a test's own call to setAds makes it deliver ads (onLoadAd).
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
	/** Error code of the "no ad" answer. */
	public static final int ERROR_NO_AD = -1;

	/** The ads a test hands out; null: no ads. */
	private static List<NativeAdRef> sAds;

	private final NativeAdListener mListener;

	/** For tests: the ads later loads deliver (null or empty: none again). */
	public static void setAds(List<NativeAdRef> ads) {
		sAds = ads;
	}

	public NativeAd(Context context, String appId, NativeAdListener listener) {
		mListener = listener;
	}

	public void loadAd(int count, int timeout) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				if (sAds == null || sAds.isEmpty()) {
					mListener.onLoadFailed(ERROR_NO_AD);
				} else {
					mListener.onLoadAd(new ArrayList<NativeAdRef>(sAds));
				}
			}
		});
	}
}
