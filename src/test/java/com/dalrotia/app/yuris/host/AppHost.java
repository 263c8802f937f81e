/*
 * Drives the app under Robolectric the way a user and a device would. backend() starts the backend
 * once per JVM and rewrites the saved server setting to point at it on every call; launch and
 * signIn call it first, so the app talks to that instance. Activities are built through real
 * lifecycles, then the main looper is pumped by idle and waitFor until asynchronous requests have
 * answered. tab, slideRight and texts then let tests reach tab activities, drag the slide dialog
 * and read what is on screen.
 */
package com.dalrotia.app.yuris.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.obtaren.cstlib.view.PCheatView;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host scaffolding for tests and the start command, not app code: starts the backend replacement, saves the server
 * setting that points the app at it, and launches the manifest's launcher activity the way Android does.
 */
public final class AppHost {

	/**
	 * Started lazily and never replaced, so every test in the JVM talks to the same instance.
	 */
	private static Backend backend;

	private AppHost() {
	}

	/** The backend replacement (one per test JVM), with the app pointed at it through the saved server setting. */
	public static Backend backend() {
		if (backend == null) {
			backend = Backend.start();
		}
		String local = "http://127.0.0.1";
		String setting = local + " " + backend.port() + " " + local + " " + backend.port();
		YurisApplication app = YurisApplication.getInstance();
		app.getPreferences().setIpconfig(setting);
		// Applies what the preferences hand back rather than the local string, so the stored round
		// trip is part of what runs.
		YurisApplication.applyServerSetting(app.getPreferences().getIpconfig());
		// LocalActivityManager (MainActivity's tabs) needs the system context Robolectric leaves unset.
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
		return backend;
	}

	/** Launches the activity the manifest names as MAIN / LAUNCHER and lets its start-up calls finish. */
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> launch() throws ClassNotFoundException {
		backend();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is taken from the launch intent's component, so the test starts whatever
		// activity the manifest declares.
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(main, intent).setup();
		// setup() runs create, start, resume and visible; idle() then lets the requests those
		// callbacks started answer before the controller is returned.
		idle();
		return controller;
	}

	/**
	 * Signs a user in the way a person does: types phone and password into LoginActivity (the app's own screen) and
	 * taps login. The app then keeps the user (YurisApplication, user table) and the backend's session cookie.
	 * Seeded users: 13800000001 / 123456, 13900000002 / abc12345.
	 */
	public static UserInfoVO signIn(String phone, String password) {
		backend();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity activity = login.get();
		((EditText) activity.findViewById(R.id.login_mobile_number)).setText(phone);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login_login).performClick();
		// Success needs both LoginActivity finishing within five seconds and the application
		// reporting a logged-in user; the latest toast goes into the message so the screen's
		// complaint shows in the failure.
		if (!waitFor(activity::isFinishing, 5000) || !YurisApplication.getInstance().isLogin()) {
			throw new IllegalStateException("sign-in of " + phone + " failed: " + ShadowToast.getTextOfLatestToast());
		}
		// The finished login screen is taken through its remaining lifecycle, then queued work
		// runs before the signed-in user is read.
		login.pause().stop().destroy();
		idle();
		return YurisApplication.getInstance().getUserInfo();
	}

	/** Selects one of the launcher's tabs (ScoreTab, workTab, catchTab) and answers that tab's activity. */
	public static Activity tab(Activity main, String tag) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		// Selecting a tab may create its activity and start its requests, so the looper runs
		// before the activity is looked up.
		idle();
		return ((ActivityGroup) main).getLocalActivityManager().getActivity(tag);
	}

	/** Runs the main looper until the app's pending requests have answered (bounded). */
	public static void idle() {
		// A condition that never holds makes waitFor pump for the full 600 ms, about 30 rounds of
		// idle and a 20 ms sleep, plus one last idle.
		waitFor(() -> false, 600);
	}

	/** Runs the main looper until the condition holds; false if it does not within the time. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// Runs everything queued on the main looper, including callbacks that network threads
			// posted since the last round; the sleep below gives those threads time to answer.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early with false and keeps the interrupt flag set for
				// the caller.
				Thread.currentThread().interrupt();
				return false;
			}
		} while (System.currentTimeMillis() < end);
		// One more round after the deadline, so a response that arrived during the final sleep
		// still counts.
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	/** Drags the slide dialog's thumb to the right end, as a finger does. */
	public static void slideRight(PCheatView slider) {
		// The thumb is found by position, as the second child of the slider's first child, so a
		// change to the slider's layout breaks this lookup.
		View thumb = ((ViewGroup) slider.getChildAt(0)).getChildAt(1);
		float y = thumb.getTop() + thumb.getHeight() / 2f;
		float x = thumb.getX() + thumb.getWidth() / 2f;
		// The target is the thumb's centre when it touches the right edge: for a 600-pixel slider
		// and an 80-pixel thumb, 600 - 40 = 560.
		float to = slider.getWidth() - thumb.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 16 ms apart, each a tenth nearer the target; with x = 40 and to = 560 the
			// fifth move is at 40 + 520 * 5 / 10 = 300.
			slider.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + (to - x) * i / 10, y, 0));
		}
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to, y, 0));
		// Advances the looper clock by 400 ms, so animations or delayed posts that the release
		// started can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** The texts of the visible text views under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden or gone view is skipped together with its whole subtree, so text inside hidden
		// children is never collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so an unset label adds no blank entry.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
