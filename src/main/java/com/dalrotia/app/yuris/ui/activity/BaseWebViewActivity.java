/*
 * Base for screens that show a web page. It inflates the shared WebView layout, turns on
 * JavaScript and DOM storage, and leaves loading the page to the subclass.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrotia.app.yuris.R;

/**
 * A screen that shows a web page in the activity_webview layout; the subclass loads the page into mWebView.
 */
public abstract class BaseWebViewActivity extends BaseActivity {

	protected WebView mWebView;

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_webview);
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// With a plain WebViewClient set, links open inside this WebView instead of being handed
		// to another app.
		mWebView.setWebViewClient(new WebViewClient());
	}
}
