/*
 * Shows the page at the "pic_detail" intent URL in the inherited WebView, and loads nothing when
 * the extra is missing or empty.
 */
package com.dalrotia.app.yuris.ui.activity.oneyuan;

import android.text.TextUtils;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.activity.BaseWebViewActivity;

/**图文详情
 * 
 */
public class GraphicDetailsActivity extends BaseWebViewActivity {

	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.indiana_pic_detail);
	}
	@Override
	protected void initLayouts() {
		super.initLayouts();
		String webUrl = getIntent().getStringExtra("pic_detail");
		if (!TextUtils.isEmpty(webUrl)) {
			mWebView.loadUrl(webUrl);
		}
	}
	/**
	 * Left empty, because all setup happens in initLayouts.
	 */
	@Override
	protected void initViews() {
		
	}
}
