/*
 * Checks that TimerView shows a countdown with a three-digit hour count for a start 100 hours
 * away.
 */
package com.obtaren.cstlib.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimerViewTest {

	/** A draw that starts in 100 hours counts down from 100:00:00 rather than showing it started. */
	@Test
	public void countdownOfAHundredHoursKeepsRunning() {
		TimerView view = new TimerView(RuntimeEnvironment.getApplication());
		// The extra 900 ms keeps the time left at 100:00:00 or above when the text is computed a
		// moment later.
		view.start(System.currentTimeMillis() + 100 * 60 * 60 * 1000L + 900, 3);
		// Hours are not wrapped at 24 or capped at two digits.
		assertEquals("100:00:00后开始", view.getText().toString());
	}
}
