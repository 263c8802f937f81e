/*
 * Tests XListView inside a Robolectric activity, driving it by direct calls and synthetic drags
 * and checking what its listeners record. setUp builds a list with pull refresh and pull load both
 * on, a listener that counts onRefresh and onLoadMore calls, a click listener that records item
 * ids, one extra header and three items. JUnit makes a new instance for each test method, so the
 * counters and the id list start empty in every test.
 */
package com.dalrotia.app.yuris.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private XListView list;
	private int refreshes;
	private int loads;
	private final List<Long> clickedIds = new ArrayList<Long>();

	@Before
	public void setUp() {
		// setup() runs the activity through create, start and resume, so the list is attached to a
		// visible window and can be laid out.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity);
		activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Both gestures start enabled; the second test turns loading off halfway to check the
		// switch.
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		list.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				clickedIds.add(id);
			}
		});
		// The third test expects this header at position 1, right after the list's own pull
		// header.
		list.addHeaderView(new TextView(activity));
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		// Runs what setup posted to the main looper, such as layout passes, before any test
		// touches the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends one gesture: DOWN at fromY, ten evenly spaced MOVEs, then UP at toY, with x fixed at
	 * 50. For drag(100, 400) the moves land at 130, 160, … 400, 16 ms apart. A downward drag pulls
	 * the header, an upward one pulls the footer.
	 */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// All events share downTime t, so the list sees them as a single gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			float y = fromY + (toY - fromY) * i / 10;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void manualRefreshCallsOnRefreshOnceUntilStopped() {
		// onRefresh is expected to run synchronously inside manualRefresh.
		list.manualRefresh();
		assertEquals(1, refreshes);
		// Pulling while the refresh runs starts no second one.
		drag(100, 400);
		assertEquals(1, refreshes);
		// Ends the running refresh, so the next pull may start another one.
		list.stopRefresh();
		drag(100, 400);
		assertEquals(2, refreshes);
		// Downward pulls never trigger a load.
		assertEquals(0, loads);
	}

	@Test
	public void pullUpAtEndLoadsMoreOnlyWhileEnabled() {
		// With only three short rows the list is already at its end, so this upward drag should
		// reach the footer.
		drag(400, 100);
		assertEquals(1, loads);
		assertEquals(0, refreshes);
		// Stops the running load first, so that the missing second load can only come from
		// setPullLoadEnable(false).
		list.stopLoadMore();
		list.setPullLoadEnable(false);
		drag(400, 100);
		assertEquals(1, loads);
	}

	@Test
	public void headerRowsReportIdMinusOneAndDataRowsTheirIndex() {
		// Row 0 is the pull header, row 1 the caller's header, then the three items, then the footer.
		for (int position = 0; position < list.getAdapter().getCount(); position++) {
			// The shadow clicks each row of the adapter the list exposes: six rows, counting both
			// headers and the footer.
			shadowOf(list).performItemClick(position);
		}
		// Header and footer rows give -1; data rows give ArrayAdapter's id, which is the item's
		// position in the data.
		assertEquals(Arrays.asList(-1L, -1L, 0L, 1L, 2L, -1L), clickedIds);
	}
}
