/*
 * Helpers that drive the launcher, view trees and started activities for the More tab tests; each
 * step that waits idles through AppHost so pending answers land before the next assertion. A test
 * calls signIn() before open() when it needs a signed-in tab. tap() and follow() each pop one
 * queued start intent and build that activity, so every tap that starts a screen needs exactly one
 * of them.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.ui.view.XListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the More tab tests: a signed-in user, the More tab from the launcher, the screens its rows open. */
final class MoreTab {

	private MoreTab() {
	}

	/** Signs a user in through the login screen; a phone the backend does not know is added first (a new user). */
	static void signIn(String phone, String pwd) {
		AppHost.backend().addUser(phone, pwd);
		AppHost.signIn(phone, pwd);
	}

	/** Launches the app and opens the More tab; answers the tab's activity. */
	static Activity open() throws Exception {
		// The launcher activity is an ActivityGroup; tab index 2 is clicked, and the embedded
		// activity is then looked up by the id "catchTab" in the group's LocalActivityManager.
		Activity main = AppHost.launch().get();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		AppHost.idle();
		Activity more = ((ActivityGroup) main).getLocalActivityManager().getActivity("catchTab");
		assertNotNull(more);
		return more;
	}

	/** Taps a view and builds the activity it started. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T tap(View view) throws Exception {
		view.performClick();
		return (T) follow();
	}

	/** Builds the activity the app has just started, with the intent the app built. */
	static Activity follow() throws Exception {
		// Robolectric only records started intents; this pops the oldest one and builds that class
		// by reflection with the same intent, so the extras the app put in are visible to the
		// test.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", next);
		Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		AppHost.idle();
		return a;
	}

	/** Lets the clock run (animations, delayed posts), then the pending answers. */
	static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		AppHost.idle();
	}

	/** The first visible view under root showing the text. */
	static TextView text(View root, String text) {
		// Depth-first with children in order; an invisible or gone view hides its whole subtree,
		// and the match must be the full text, not a part of it.
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = text(((ViewGroup) root).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The first visible list under root. */
	static XListView list(View root) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof XListView)
			return (XListView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				XListView l = list(((ViewGroup) root).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	/** The rows the list's adapter holds (header and footer rows left out). */
	@SuppressWarnings("unchecked")
	static <T> List<T> rows(XListView list) {
		ListAdapter a = list.getAdapter();
		// Unwrapping the header adapter makes index 0 the first data row; getItem results are cast
		// unchecked, so a wrong T fails only where an element is used.
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		List<T> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++)
			out.add((T) a.getItem(i));
		return out;
	}
}
