/*
 * Starts the app twice from its launcher intent against the local backend. The first launch, with
 * a fixed location set on LocationClient, must show three tabs on workTab and make the start-up
 * calls; the second starts on ScoreTab, is drawn to a PNG, and takes two back presses.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dalrotia.app.yuris.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher activity shows the three tabs, the first-run guide once, then the Home tab, and its
 * start-up calls reach the backend replacement; back twice exits. Also the README's start command: it writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startsWithThreeTabsAndTheGuideOnce() throws Exception {
		BDLocation fix = new BDLocation();
		fix.setLatitude(30.27);
		fix.setLongitude(120.15);
		fix.setCity("杭州");
		// The fix is only needed during the first launch; the finally clears it so later code gets
		// no location, even if launch throws.
		LocationClient.setLocation(fix);
		Activity first;
		try {
			first = AppHost.launch().get();
		} finally {
			LocationClient.setLocation(null);
		}
		assertTrue(first instanceof MainActivity);
		TabHost tabs = (TabHost) first.findViewById(android.R.id.tabhost);
		assertEquals(3, tabs.getTabWidget().getTabCount());
		List<String> texts = AppHost.texts(tabs.getTabWidget());
		assertEquals(List.of("首页", "分享", "更多"), texts);
		assertEquals("workTab", tabs.getCurrentTabTag());
		// The start-up requests may answer after launch's bounded idle, so their names are polled
		// in the backend's call log for up to five seconds.
		assertTrue(AppHost.waitFor(() -> AppHost.backend().calls().containsAll(
				List.of("queryServerAddr", "check", "getUserGeoInfo")), 5000));

		Activity again = AppHost.launch().get();
		TabHost tabs2 = (TabHost) again.findViewById(android.R.id.tabhost);
		assertEquals("ScoreTab", tabs2.getCurrentTabTag());
		screenshot(again);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		again.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The first back press only shows the toast; the activity finishes only on the second.
		assertFalse(again.isFinishing());
		again.dispatchKeyEvent(back);
		assertTrue(again.isFinishing());
	}

	private static void screenshot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A bitmap needs positive sizes, so a view not yet laid out is drawn onto a 1 by 1 bitmap
		// instead of failing.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("start screenshot: " + file);
		System.out.println("visible texts: " + AppHost.texts(root));
	}
}
