/*
 * Reports page-load progress to the registered listener once per client instance. The first
 * progress value above 90 seen while a listener is registered goes to progressAlmostEnd, and
 * isStopLoading then blocks all later reports.
 */
package com.dalrotia.app.yuris.ui.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 优化WebView打开网页时间
 * 
 */
public class FastWebChromeClient extends WebChromeClient {

	private boolean isStopLoading = false;
	private ProgressChangedNotify mProgressChangedNotify;

	public void registerProgressListener(ProgressChangedNotify progressNotify) {
		mProgressChangedNotify = progressNotify;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Without a listener the flag stays unset, so a listener registered later can still
		// receive the first value above 90.
		if (mProgressChangedNotify != null && !isStopLoading) {
			if (newProgress > 90) {
				mProgressChangedNotify.progressAlmostEnd(newProgress);
				isStopLoading = true;
			}
		}
	}

	public void unRegisterProgressListener() {
		mProgressChangedNotify = null;
	}

	public interface ProgressChangedNotify {
		void progressAlmostEnd(int newProgress);
	}
}
