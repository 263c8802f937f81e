/*
 * Drives WebActivity end to end against the local backend. LoadsWebView records every URL the
 * screen loads, and fetch downloads the page over HTTP with the cookies CookieManager holds for
 * it. The title or redirect found in that page is then handed to the chrome or view client the
 * screen registered. clear() empties the load log and all cookies before each test, since both
 * outlive a single test.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.vo.ShareTaskContentInfoVO;
import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.share.SharePageActivity;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;

import org.apache.http.cookie.Cookie;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen. A WebView loads nothing under Robolectric, so the page is fetched as the WebView
 * would (with the cookies the screen gave it) and its title and redirect are handed to the callbacks the
 * screen registered, as a device does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPageJobsTest.LoadsWebView.class)
public class WebPageJobsTest {

	/** The framework's WebView stand-in, also counting what the app asks it to load. */
	@Implements(WebView.class)
	public static class LoadsWebView extends ShadowWebView {
		/**
		 * Static, so it spans every WebView in the test; clear() empties it before each test.
		 */
		static final List<String> loads = new ArrayList<>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			loads.add(url);
			super.loadUrl(url);
		}
	}

	@Before
	public void clear() {
		LoadsWebView.loads.clear();
		// Cookies left by an earlier test could otherwise make the session checks pass without
		// this screen setting them.
		CookieManager.getInstance().removeAllCookies(null);
	}

	/** The Home row "我的收益" opens the page once, with the user's session; title; share; session id kept. */
	@Test
	public void webPageCarriesTheSessionShowsItsTitleAndShares() throws Exception {
		Activity main = AppHost.launch().get();
		AppHost.signIn("13900000002", "abc12345");
		Activity home = ((ActivityGroup) main).getLocalActivityManager().getActivity("ScoreTab");
		ListView list = (ListView) home.findViewById(R.id.public_list);
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(0).performClick();
		// getCount here includes any header the list wraps around its adapter, so more than three
		// entries are waited for.
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 5000));
		int row = 0;
		// Positions are counted in the adapter the list returns, header included, which is the
		// position performItemClick expects.
		while (!AppHost.texts(list.getAdapter().getView(row, null, list)).contains("我的收益")) {
			row++;
		}
		shadowOf(list).performItemClick(row);
		Intent intent = shadowOf(home).getNextStartedActivity();
		String url = AppHost.backend().baseUrl() + "findUserScore";
		assertEquals(url, intent.getStringExtra("url"));

		ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
		WebActivity web = controller.get();
		// Exactly one load, of that URL: setup loads nothing else.
		assertEquals(Arrays.asList(url), LoadsWebView.loads);
		String cookies = CookieManager.getInstance().getCookie(url);
		// The authToken in the WebView's cookies must equal the one the app's HTTP client got at
		// sign-in; storeCookie fails the test if the client has none.
		assertTrue(cookies, cookies.contains("authToken=" + storeCookie("authToken")));

		// Sending exactly the cookie header the WebView holds shows the page is served for the
		// signed-in user, as a real WebView request would be.
		String page = fetch(url, cookies);
		assertTrue(page, page.contains("余额：")); // the server knows the user by these cookies
		WebView view = (WebView) web.findViewById(R.id.webview);
		// No real page load happens, so the screen's title handling is driven by calling its
		// WebChromeClient with the title read from the fetched HTML.
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title(page));
		assertEquals("我的收益", ((TextView) web.findViewById(R.id.content_top_id_title_normal_name)).getText().toString());

		web.findViewById(R.id.content_top_id_right_share).performClick();
		// The share screen is started for a result, so it is read from the for-result queue rather
		// than from getNextStartedActivity.
		Intent share = shadowOf(web).getNextStartedActivityForResult().intent;
		assertEquals(SharePageActivity.class.getName(), share.getComponent().getClassName());
		List<ShareTaskContentInfoVO> items = YurisApplication.getInstance().mShareData.getShareList();
		// Five share items, the first built from this page: its URL, the page title and the
		// picture passed in as activity_name.
		assertEquals(5, items.size());
		assertEquals(url, items.get(0).getUrl());
		assertEquals("我的收益", items.get(0).getTitle());
		assertEquals(intent.getStringExtra("activity_name"), items.get(0).getImag());

		// the page's own session cookie is kept for the next page
		CookieManager.getInstance().setCookie(url, "JSESSIONID=page-session");
		// The first screen is fully destroyed and every cookie removed, so any JSESSIONID found
		// afterwards can only come from what the screen saved and set again on start.
		controller.pause().stop().destroy();
		CookieManager.getInstance().removeAllCookies(null);
		Robolectric.buildActivity(WebActivity.class, intent).setup();
		String again = CookieManager.getInstance().getCookie(url);
		assertTrue(again, again.contains("JSESSIONID=page-session") && again.contains("authToken="));
	}

	/**
	 * Checks: no url means the user's score page; an expired session's page sends the user to log in again
	 * (relogin) and drops the saved session; a link stays in the page; another host's page gets no cookies;
	 * a page without a picture is shared without one.
	 */
	@Test
	public void expiredSessionGoesToReloginAndOtherHostsGetNoCookies() throws Exception {
		Activity main = AppHost.launch().get();
		// The intent has no url extra; the next assertion shows the screen then loads the
		// backend's findUserScore page.
		WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(main, WebActivity.class)).setup().get();
		String url = AppHost.backend().baseUrl() + "findUserScore";
		assertEquals(Arrays.asList(url), LoadsWebView.loads);
		WebView view = (WebView) web.findViewById(R.id.webview);

		// True means the screen handles the navigation itself; the second entry in the load log
		// shows it loaded the link in the same WebView, and the screen stays open.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, AppHost.backend().baseUrl() + "user/eula"));
		assertEquals(2, LoadsWebView.loads.size());
		assertFalse(web.isFinishing());

		// A saved session id is planted first, so the test can see the relogin path empty the
		// preferences file.
		web.getSharedPreferences("WebSessionIdsFile", Context.MODE_PRIVATE).edit().putString("JSESSIONID", "old").commit();
		// Fetched without cookies, the page answers with a script redirect; the pattern takes the
		// target from location.href and hands it to the screen as a navigation.
		Matcher redirect = Pattern.compile("location.href='([^']+)'").matcher(fetch(url, null));
		assertTrue(redirect.find());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect.group(1));
		Intent login = shadowOf(web).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("relogin", false));
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(web.isFinishing());
		// getAll().isEmpty() checks the whole file, not only the JSESSIONID key.
		assertTrue(web.getSharedPreferences("WebSessionIdsFile", Context.MODE_PRIVATE).getAll().isEmpty());

		AppHost.signIn("13800000001", "123456");
		String other = "http://other.example/page";
		// data = true with a page on another host; the cookie check below accepts either no
		// cookies at all or cookies without authToken.
		WebActivity away = Robolectric.buildActivity(WebActivity.class,
				new Intent(main, WebActivity.class).putExtra("url", other).putExtra("data", true)).setup().get();
		String cookies = CookieManager.getInstance().getCookie(other);
		assertTrue(String.valueOf(cookies), cookies == null || !cookies.contains("authToken"));
		// a page without a picture is shared too (the share button did nothing before)
		away.findViewById(R.id.content_top_id_right_share).performClick();
		assertEquals(SharePageActivity.class.getName(), shadowOf(away).getNextStartedActivity().getComponent().getClassName());
		assertEquals(other, YurisApplication.getInstance().mShareData.getShareList().get(0).getUrl());
	}

	// ---------------------------------------------------------------- steps

	private static String storeCookie(String name) {
		// Looks through the cookies held by the application's HTTP client; the first cookie with
		// exactly that name wins.
		for (Cookie c : YurisApplication.getInstance().mClient.getCookie().getCookies()) {
			if (c.getName().equals(name)) {
				return c.getValue();
			}
		}
		throw new AssertionError("no " + name + " cookie");
	}

	/** The page as the WebView would get it, with the cookies it holds. */
	private static String fetch(String url, String cookies) throws Exception {
		// A plain GET; for a status of 400 or above, getInputStream throws and the test fails.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (cookies != null) {
			c.setRequestProperty("Cookie", cookies);
		}
		try (InputStream in = c.getInputStream()) {
			// Read as UTF-8, so the page's Chinese text compares with the literals in the
			// assertions.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String title(String page) {
		// The first title element, taken as it stands without decoding HTML entities; a page
		// without one fails the test through assertTrue.
		Matcher m = Pattern.compile("<title>([^<]*)</title>").matcher(page);
		assertTrue(m.find());
		return m.group(1);
	}

}
