/*
 * STAND-IN for com.jd.jdadsdk.NativeAdListener of the JD ad SDK, which cannot be had.
 */
package com.jd.jdadsdk;

import java.util.List;

public interface NativeAdListener {
	void onLoadAd(List adList);

	void onLoadFailed(int errorCode);
}
