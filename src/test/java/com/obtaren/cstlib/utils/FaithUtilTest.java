/*
 * Checks isMobileNO: 11 digits starting with 13 or 18 pass, while a shorter number, another first
 * digit, a 12 prefix, letters and null fail. Checks that phoneUnion picks an operator name from
 * the number's prefix, and gives a fixed fallback text when no prefix matches.
 */
package com.obtaren.cstlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FaithUtilTest {

	@Test
	public void mobileNumberCheck() {
		assertTrue(FaithUtil.isMobileNO("13812345678"));
		assertTrue(FaithUtil.isMobileNO("18912345678"));
		// Ten digits is too short.
		assertFalse(FaithUtil.isMobileNO("1381234567"));
		assertFalse(FaithUtil.isMobileNO("23812345678"));
		// A leading 1 is not enough; 12 is rejected.
		assertFalse(FaithUtil.isMobileNO("12812345678"));
		assertFalse(FaithUtil.isMobileNO("qq_user_001"));
		assertFalse(FaithUtil.isMobileNO(null));
	}

	/** FlowCzActivity picks the recharge type from the name: 移动 -> 3, 联通 / 电信 -> 4. */
	@Test
	public void operatorFromPrefix() {
		assertTrue(FaithUtil.phoneUnion("13812345678").contains("移动"));
		assertTrue(FaithUtil.phoneUnion("18712345678").contains("移动"));
		assertTrue(FaithUtil.phoneUnion("13012345678").contains("联通"));
		assertTrue(FaithUtil.phoneUnion("18612345678").contains("联通"));
		assertTrue(FaithUtil.phoneUnion("13312345678").contains("电信"));
		assertTrue(FaithUtil.phoneUnion("18912345678").contains("电信"));
		// Prefix 120 matches no operator and returns exactly the fallback text.
		assertEquals("未知运营商", FaithUtil.phoneUnion("12012345678"));
	}
}
