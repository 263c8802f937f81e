/*
 * Checks how integer point strings become money text with two decimals, with 0.00 for empty, null
 * and non-numeric input.
 */
package com.dalrotia.app.yuris.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Points are hundredths: the money text has two decimals. */
public class StringUtilTest {

	@Test
	public void scoreShownAsMoney() {
		assertEquals("12.34", StringUtil.scoreTOMoney("1234"));
		assertEquals("0.07", StringUtil.scoreTOMoney("7"));
		assertEquals("0.00", StringUtil.scoreTOMoney("0"));
		assertEquals("0.00", StringUtil.scoreTOMoney(""));
		assertEquals("0.00", StringUtil.scoreTOMoney(null));
		assertEquals("0.00", StringUtil.scoreTOMoney("abc"));
		// The sign is kept: -50 gives -0.50.
		assertEquals("-0.50", StringUtil.scoreTOMoney("-50"));
		assertEquals("12.34", StringUtil.intToMoney(1234));
		// floatToMoney accepts a decimal string: "1234.0" gives 12.34.
		assertEquals("12.34", StringUtil.floatToMoney("1234.0"));
	}
}
