/*
 * Shows an uploaded article's page under the "my groom" title. The url comes from the upload_url
 * extra and is loaded in a WebView with JavaScript enabled.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 我的推荐：查看上传的文章链接
 */
@EActivity(R.layout.activity_upload_detail)
public class UploadDetailActivity extends BaseActivity {

	@Extra("upload_url")
	String mUrl;

	@ViewById(R.id.webview)
	WebView mWebView;

	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.title_my_groom);
	}

	@AfterViews
	void viewInitEnd() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		// AndroidAnnotations sets mUrl from the upload_url extra before @AfterViews methods run,
		// so the url is available here.
		mWebView.loadUrl(mUrl);
	}
}
