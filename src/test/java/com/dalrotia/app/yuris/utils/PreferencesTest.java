/*
 * Checks that SettingsPreferences keeps each value with its type, that a second instance on the
 * same context reads back what the first wrote, and what comes back for unset, removed and cleared
 * keys. Robolectric gives each test a fresh application, so the test starts with empty
 * preferences.
 */
package com.dalrotia.app.yuris.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Test
	public void valuesKeepTheirTypeAndDefaults() {
		SettingsPreferences sp = new SettingsPreferences(RuntimeEnvironment.getApplication());

		// unset: the defaults the getters give
		assertNull(sp.getIpconfig());
		// The getter returns a boxed Long, and 0 when unset.
		assertEquals(Long.valueOf(0L), sp.getOvertopWeekTime());
		assertTrue(sp.getFeedbIsToast());
		assertTrue(sp.getLinkShow());

		sp.setIpconfig("127.0.0.1:8080");
		sp.setOvertopWeekTime(1234567890123L);
		sp.setFeedbIsToast(false);
		sp.setLinkShow(false);
		sp.saveData("LAST_ALBUM_ITEM_COUNT", 42);

		// A fresh instance proves the values went to shared storage and not only into the first
		// object.
		SettingsPreferences again = new SettingsPreferences(RuntimeEnvironment.getApplication());
		assertEquals("127.0.0.1:8080", again.getIpconfig());
		assertEquals(Long.valueOf(1234567890123L), again.getOvertopWeekTime());
		assertFalse(again.getFeedbIsToast());
		assertFalse(again.getLinkShow());
		assertEquals(42, again.getData("LAST_ALBUM_ITEM_COUNT", 0));

		again.removeKEY("LAST_ALBUM_ITEM_COUNT");
		// Once the key is removed, the caller's default (7) comes back.
		assertEquals(7, again.getData("LAST_ALBUM_ITEM_COUNT", 7));
		again.clear();
		// clear() drops every key, so the getter is back to null.
		assertNull(again.getIpconfig());
	}
}
