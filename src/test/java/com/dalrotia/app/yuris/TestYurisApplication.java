/*
 * Robolectric calls onCreate for each test's new application and afterTest when the test ends. The
 * first clears statics by reflection before YurisApplication starts, and the second reaches the
 * library client held by mClient.
 */
package com.dalrotia.app.yuris;

import com.dalrotia.app.yuris.extra.LBSClient;
import com.dalrotia.app.yuris.extra.ShareContentManager;
import com.dalrotia.app.yuris.extra.ThemeManager;
import com.dalrotia.app.yuris.share.ShareHelper;
import com.dalrotia.app.yuris.utils.AliPayUtil;
import com.dalrotia.app.yuris.utils.InterUtil;
import com.dalrotia.app.yuris.utils.PushUtil;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * Host scaffolding, not app code: Robolectric creates a new application for every test but keeps the JVM's static
 * fields, so the app's singletons (which hold the previous test's application and database) start empty here, as
 * they do in a freshly started process; and a test's requests still under way when it ends are cancelled, as a
 * process that ends drops them, so that their answers do not reach the next test.
 */
public class TestYurisApplication extends YurisApplication implements TestLifecycleApplication {

	@Override
	public void onCreate() {
		for (Class<?> singleton : new Class<?>[] { InterUtil.class, TimeFmtUtil.class, LBSClient.class, ShareHelper.class,
				AliPayUtil.class, PushUtil.class, ShareContentManager.class, ThemeManager.class }) {
			// Each listed class needs a static field named instance; if one is renamed,
			// setStaticField throws and every test fails.
			ReflectionHelpers.setStaticField(singleton, "instance", null);
		}
		// Clearing the helper and its count together lets OpenHelperManager open a new helper for
		// this application instead of reusing the last test's.
		ReflectionHelpers.setStaticField(OpenHelperManager.class, "helper", null);
		ReflectionHelpers.setStaticField(OpenHelperManager.class, "instanceCount", 0);
		super.onCreate();
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		// Skipped when no client was made; true interrupts requests already running, not only
		// queued ones.
		if (mClient != null) {
			((AsyncHttpClient) ReflectionHelpers.getField(mClient, "client")).cancelAllRequests(true);
		}
	}
}
