/*
 * Exercises WheelView with ten items and five visible rows inside a plain activity, through direct
 * selection and through synthetic drags that settle on an item, counting finished-scroll
 * callbacks.
 */
package com.dalrotia.app.yuris.ui.WheelView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private WheelView wheel;
	/**
	 * Incremented by onScrollingFinished; each drag that settles is expected to add exactly one.
	 */
	private int finished;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = new WheelView(activity);
		activity.setContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			items.add("item" + i);
		}
		// The drag test takes one row as the wheel's height divided by this count.
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, items));
		wheel.setCurrentItem(0);
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView w) {
			}

			@Override
			public void onScrollingFinished(WheelView w) {
				finished++;
			}
		});
		// Runs the pending layout, so getWidth and getHeight are non-zero before any drag.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags by dy pixels and holds still before lifting, so there is no fling. */
	private void dragAndSettle(int dy) {
		float x = wheel.getWidth() / 2f;
		float y0 = wheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 16 ms apart, each a tenth of dy further; with dy = -300 the third is at y0
			// - 90.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10f, 0));
		}
		// The same position 490 ms after the last move makes the finger still, so the release
		// carries about zero velocity and the wheel only settles on the nearest item.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y0 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_UP, x, y0 + dy, 0));
		// Two seconds of looper time let the settling scroll finish and report
		// onScrollingFinished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void setCurrentItemSelectsAndIgnoresOutOfRange() {
		wheel.setCurrentItem(4);
		assertEquals(4, wheel.getCurrentItem());
		// 10 is one past the last index of the ten items, so the selection stays at 4.
		wheel.setCurrentItem(10);
		assertEquals(4, wheel.getCurrentItem());
	}

	@Test
	public void dragSettlesOnNearestItemAndStopsAtTheEnds() {
		int itemHeight = wheel.getHeight() / 5;
		// Finger up by 3.3 rows: the rows move up, item 3 is nearest the middle.
		dragAndSettle((int) (-3.3f * itemHeight));
		assertEquals(3, wheel.getCurrentItem());
		assertEquals(1, finished);
		// Finger down by 6 rows from item 3 stops at the first item.
		dragAndSettle(6 * itemHeight);
		assertEquals(0, wheel.getCurrentItem());
		assertEquals(2, finished);
	}
}
