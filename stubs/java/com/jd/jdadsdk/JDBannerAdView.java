/*
 * STAND-IN for com.jd.jdadsdk.JDBannerAdView of the JD ad SDK, which cannot be had. The ad
 * service answers with no ads: getView() is a RelativeLayout whose child 0 is an empty AdWebView
 * (the layout the app expects), and it stays hidden (GONE) because loadAds never brings an ad.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.ui.AdWebView;

public class JDBannerAdView {
	private RelativeLayout mView;
	private AdWebView mWebView;
	private boolean mClosable;

	public JDBannerAdView(Context context, String adId, String size) {
		mView = new RelativeLayout(context);
		mWebView = new AdWebView(context);
		mView.addView(mWebView, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mView.setVisibility(View.GONE);
	}

	public void setClosable(boolean closable) {
		mClosable = closable;
	}

	/** No ad comes, so the banner stays hidden. */
	public void loadAds() {
	}

	public View getView() {
		return mView;
	}

	public void destroy() {
		if (mWebView != null) {
			mView.removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
	}
}
