/*
 * STAND-IN for com.jd.jdadsdk.NativeAdRef of the JD ad SDK, which cannot be had. One native ad;
 * the stand-in NativeAd never delivers any.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.view.View;

public interface NativeAdRef {
	String getImgUrl();

	String getDesc();

	String getUrl();

	void onClicked(View view);

	void doShowReport(Context context);
}
