/*
 * STAND-IN for com.jd.ui.AdWebView of the JD ad SDK, which cannot be had: the WebView a JD
 * banner shows its ad in. The stand-in banner never loads one.
 */
package com.jd.ui;

import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {

	public AdWebView(Context context) {
		super(context);
	}
}
