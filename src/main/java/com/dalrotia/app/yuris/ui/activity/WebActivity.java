/*
 * Hosts a WebView that loads a URL from the intent, or a default page, and keeps its login cookies
 * in step with the app's HTTP client. Before the first load, synCookies copies the client's
 * authToken cookie and the JSESSIONID saved in a private preferences file into the WebView's
 * CookieManager, but only for URLs under AConstants.HOST. CommonWebViewClient keeps every page in
 * this WebView and records it in mlastUrl. When the activity is destroyed, the cookies for that
 * URL are parsed back: the session id goes to preferences and the authToken value goes into the
 * client's cookie store. Reaching the open_login/index page clears both stores and opens
 * LoginActivity.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.vo.BroadcastGenerateVO;
import com.dalrotia.app.yuris.extra.ShareClient;
import com.dalrotia.app.yuris.share.ShareHelper;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.LogUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.loopj.android.http.PersistentCookieStoreN;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class WebActivity extends BaseActivity implements
		BaseActivity.OnBackListener, BaseActivity.OnNavRightListener {
	private WebView mWebView;
	private ViewGroup mGroup;
	private CookieManager cookieManager = null;
	/**
	 * Last URL loaded, updated on every in-page navigation; onDestroy reads the WebView cookies
	 * for this URL and onNavRight shares it.
	 */
	private String mlastUrl;
	/**
	 * Share picture taken from the intent's activity_name extra; when it is empty, onNavRight uses
	 * the one-argument share overload.
	 */
	private String mImage;
	/**
	 * Preferences file that keeps the WebView's JSESSIONID between activity instances; onDestroy
	 * writes it and gotoLogin wipes it.
	 */
	private static final String COOKIE_PREFS = "WebSessionIdsFile";
	private SharedPreferences cookiePrefs;
	/**
	 * Null until an earlier onDestroy has saved a session id; while it is blank, synCookies sets
	 * no JSESSIONID cookie.
	 */
	private String mSessionId;
	private final String AUTH = "authToken";
	private final String SESSIONID = "JSESSIONID";
	/**
	 * Latest non-blank page title from onReceivedTitle, used as the share title; null until a page
	 * reports one.
	 */
	private String mTItle;
	private boolean mIsShare = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// read before super.onCreate, whose initDatas already loads the url with these cookies
		cookiePrefs = getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		mSessionId = cookiePrefs.getString(SESSIONID, null);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTop() {
		// The left_open extra defaults to true, so only callers that pass false get no back
		// listener.
		if (getIntent().getBooleanExtra("left_open", true)) {
			enableLeftDrawable(true);
			enableNormalTitle(true, "");
			setOnBackListener(this);
		} else {
			enableLeftDrawable(false);
			enableNormalTitle(true, "");
		}

	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	public void onBack() {
		finish();
	}

	@SuppressWarnings("deprecation")
	public void synCookies(Context context, String url) {
		// createInstance must run before the CookieSyncManager.getInstance call at the end, which
		// would otherwise throw.
		CookieSyncManager.createInstance(context).sync();
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// Only URLs under AConstants.HOST get the copied cookies, so pages on other hosts never
		// see the client's authToken or the saved session id.
		if (mClient != null && url != null && checkUrl(url)) {
			PersistentCookieStoreN cookieStore = mClient.getCookie();
			if (cookieStore != null) {
				List<Cookie> cookies = cookieStore.getCookies();

				// authToken is copied with the client's own value, matched case-insensitively; a
				// client JSESSIONID is replaced by the saved id. For example, client JSESSIONID=A
				// with a saved B sets JSESSIONID=B on the url.
				for (Cookie c : cookies) {
					if (StringUtil.isNotBlank(c.getName())
							&& StringUtil.isNotBlank(c.getValue())
							&& c.getName().equalsIgnoreCase(AUTH)) {
						String cookie = c.getName() + "=" + c.getValue();
						Log.d(TAG, ">>>>>> cookie=" + c.getName());
						cookieManager.setCookie(url, cookie);

					} else if (c.getName().equalsIgnoreCase(SESSIONID)
							&& StringUtil.isNotBlank(mSessionId)) {
						String cookie = c.getName() + "=" + mSessionId;
						Log.d(TAG, ">>>>>> cookie=" + c.getName());
						cookieManager.setCookie(url, cookie);
					}
				}
			}
		}
		CookieSyncManager.getInstance().sync();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void initViews() {
		mGroup = (ViewGroup) findViewById(R.id.webview_father);
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 本地存储db路径
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Below KITKAT the database path has to be set by hand; from KITKAT on WebView manages
			// the path itself.
			webSettings.setDatabasePath("/data/data/"
					+ mWebView.getContext().getPackageName() + "/databases/");
		}
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(new CommonWebViewClient());
		mWebView.setWebChromeClient(new CommonWebChromeClient());
		mWebView.setDownloadListener(new WebViewDownLoadListener());
	}

	@Override
	protected void initDatas() {
		String url = null;
		if (getIntent() != null) {
			url = getIntent().getStringExtra("url");
		}

		// A missing or blank url extra falls back to a default page built by
		// AConstants.getHtmlIpAddr.
		if (StringUtil.isBlank(url)) {
			url = AConstants.getHtmlIpAddr("findUserScore");
		}
		Log.d(TAG, "------>  url=" + url);
		// The boolean data extra turns on the nav bar share button, and onNavRight then shares the
		// current title and URL.
		mIsShare = getIntent().getBooleanExtra("data", false);
		if (mIsShare) {
			enableRightShare(true);
			setOnNavRightListener(this);
		}
		mImage = getIntent().getStringExtra("activity_name");

		mlastUrl = url;
		// Cookies are synced before loadUrl so that the very first request already carries
		// authToken and JSESSIONID.
		synCookies(this, url);
		mWebView.loadUrl(url);
		mWebView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fade_in));

	}

	@SuppressLint("DefaultLocale")
	private boolean checkUrl(String url) {
		if (url.startsWith(AConstants.HOST)) {
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// cookie
		String cookie = cookieManager.getCookie(mlastUrl);
		Log.d(TAG, "------>  mlastUrl=" + mlastUrl);
		if (cookie != null && mlastUrl != null && checkUrl(mlastUrl)) {
			int start = -1;
			int end = -1;
			String auth = null;
			String sessionid = null;
			// A value starts one character past its name, skipping the "=", and runs to the next
			// ";" or to the end. For "a=1; authToken=xyz; JSESSIONID=9", auth becomes xyz and
			// sessionid becomes 9.
			start = cookie.indexOf(AUTH);
			if (start != -1) {
				end = cookie.indexOf(";", start);
				if (end != -1) {
					auth = cookie.substring(start + AUTH.length() + 1, end);
				} else {
					auth = cookie.substring(start + AUTH.length() + 1);
				}
			}
			start = cookie.indexOf(SESSIONID);
			if (start != -1) {
				end = cookie.indexOf(";", start);
				if (end != -1) {
					sessionid = cookie.substring(
							start + SESSIONID.length() + 1, end);
				} else {
					sessionid = cookie.substring(start + SESSIONID.length() + 1);
				}

				// Only the session id is persisted, so the next WebActivity can hand the same
				// session back to its WebView in synCookies.
				SharedPreferences.Editor prefsWriter = cookiePrefs.edit();
				prefsWriter.putString(SESSIONID, sessionid);
				prefsWriter.commit();
			}

			// The authToken value the page ended with is written back into the client's store;
			// only BasicClientCookie entries can have their value changed.
			PersistentCookieStoreN cookieStore = mClient.getCookie();
			if (cookieStore != null) {
				List<Cookie> cookies = cookieStore.getCookies();

				for (Cookie c : cookies) {
					if (c instanceof BasicClientCookie) {
						BasicClientCookie real = (BasicClientCookie) c;
						if (StringUtil.isNotBlank(real.getName())
								&& real.getName().equalsIgnoreCase(AUTH)
								&& auth != null) {
							real.setValue(auth);
							cookieStore.addCookie(real);

						}
					}
				}
			}
		}

		// The WebView is removed from its parent and stopped before destroy, then nulled so this
		// activity holds no reference to the destroyed instance.
		if (mWebView != null) {
			mGroup.removeView(mWebView);
			mWebView.stopLoading();
			mWebView.removeAllViews();
			mWebView.clearHistory();
			mWebView.clearCache(false);
			mWebView.destroy();
			mWebView = null;
		}
	}

	/**
	 * Clears the client cookies and the saved session id so neither store can restore the old
	 * login, then starts LoginActivity in a new task with relogin=true and shows the
	 * signer_deadline toast.
	 */
	private void gotoLogin() {
		// clear cookie
		mClient.clearCookie();
		Intent intent = new Intent(WebActivity.this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("relogin", true);
		startActivity(intent);

		SharedPreferences.Editor prefsWriter = cookiePrefs.edit();
		prefsWriter.clear();
		prefsWriter.commit();
		CommonUtil.toast(this, R.string.signer_deadline);
	}

	private void share(BroadcastGenerateVO generateVO, String image) {
		ShareClient.showShare(WebActivity.this,
				ShareHelper.getPlatforms(generateVO, image), null);
	}

	private void share(BroadcastGenerateVO generateVO) {
		// showShare(vo) only builds a message and sends nothing: share without a picture instead
		share(generateVO, generateVO.logoUrl);
	}

	@Override
	public void onNavRight() {
		BroadcastGenerateVO vo = new BroadcastGenerateVO();
		if (StringUtil.isNotEmpty(mTItle)) {
			vo.title = mTItle;
		} else {
			vo.title = getString(R.string.app_name);
		}
		vo.url = mlastUrl;
		if (StringUtil.isNotEmpty(mImage)) {
			share(vo, mImage);
		} else {
			share(vo);
		}

	}

	/**
	 * Downloads are not handled in the WebView: the URL is handed to whatever activity answers
	 * ACTION_VIEW for it.
	 */
	private class WebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/**
	 * 设置更加动态,在页面栏显示网页标题。
	 */
	public class CommonWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			if (StringUtil.isNotBlank(title)) {
				mTItle = title;
				enableNormalTitle(true, title);
			} else {
				enableNormalTitle(true, R.string.app_name);
			}
		}

	}

	public class CommonWebViewClient extends WebViewClient {
		@Override
		public void onLoadResource(WebView view, String url) {
			LogUtil.d("onLoadResource  url=" + url);
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.d("shouldOverrideUrlLoading  url=" + url);
			if (AConstants.getHtmlIpAddr("open_login/index").equalsIgnoreCase(
					url)) {
				gotoLogin();
				finish();
			} else {
				mlastUrl = url;
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			LogUtil.d("onReceivedError  failingUrl=" + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			LogUtil.d("onReceivedSslError  error=" + error);
			super.onReceivedSslError(view, handler, error);
		}
	}
}
