/*
 * Checks mainland mobile numbers, names a carrier from a number's prefix, and tests whether a
 * stored time is a week old.
 */
package com.obtaren.cstlib.utils;

import java.util.regex.Pattern;

public class FaithUtil {

	/** 一周的毫秒数 */
	private static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;

	/**
	 * matches() needs the whole string, so spaces or a leading +86 fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[34578]\\d{9}$");

	// 号段（前三位；170/171 虚拟运营商号段按第四位区分）
	private static final String[] CMCC = { "134", "135", "136", "137", "138", "139", "147", "150", "151",
			"152", "157", "158", "159", "178", "182", "183", "184", "187", "188", "198" };
	private static final String[] CUCC = { "130", "131", "132", "145", "155", "156", "166", "171", "175",
			"176", "185", "186" };
	private static final String[] CTCC = { "133", "149", "153", "173", "177", "180", "181", "189", "199" };

	/**
	 * 是否为11位大陆手机号（1开头，第二位为3/4/5/7/8）
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/**
	 * 按号段判断手机号所属运营商：中国移动 / 中国联通 / 中国电信，无法判断时为"未知运营商"
	 */
	public static String phoneUnion(String phone) {
		if (phone != null && phone.length() >= 4) {
			if (phone.startsWith("170")) {
				// Prefix 170 is split by its fourth digit: "1705..." gets the CMCC table's answer,
				// while 4, 7, 8 and 9 fall to the default.
				switch (phone.charAt(3)) {
				case '0': case '1': case '2':
					return "中国电信";
				case '3': case '5': case '6':
					return "中国移动";
				default:
					return "中国联通";
				}
			}
			String head = phone.substring(0, 3);
			// Checked before CMCC, which holds 134, so "1349..." gets the CTCC answer.
			if (phone.startsWith("1349")) {
				return "中国电信";
			}
			if (contains(CMCC, head)) {
				return "中国移动";
			}
			if (contains(CUCC, head)) {
				return "中国联通";
			}
			if (contains(CTCC, head)) {
				return "中国电信";
			}
		}
		return "未知运营商";
	}

	private static boolean contains(String[] heads, String head) {
		for (String h : heads) {
			if (h.equals(head)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 当前时间（毫秒）
	 */
	public static long getCurrDate() {
		return System.currentTimeMillis();
	}

	/**
	 * 距记录的时间是否已满一周
	 */
	public static boolean checkIsOvertopWeekTime(Long time) {
		if (time == null) {
			return true;
		}
		// Exactly seven days counts; a time in the future gives a negative difference and false,
		// and a null time counts as expired.
		return getCurrDate() - time.longValue() >= WEEK_MILLIS;
	}
}
