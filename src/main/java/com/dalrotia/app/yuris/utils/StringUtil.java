/*
 * Null-tolerant string tests plus display formatting of numbers. The money and count helpers parse
 * through BigDecimal, so fractional or very large input keeps exact digits, and unparseable input
 * falls back instead of throwing.
 */
package com.dalrotia.app.yuris.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串工具。积分以分为单位（100积分 = 1.00元），显示时换算成两位小数的金额。
 */
public class StringUtil {

	private static final String ZERO_MONEY = "0.00";

	/** null、空串或只含空白字符 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** null 或长度为0 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 积分转金额："1234" -> "12.34"，"7" -> "0.07"；空值或无法解析时为 "0.00"。
	 */
	public static String scoreTOMoney(String score) {
		if (isBlank(score)) {
			return ZERO_MONEY;
		}
		try {
			return toMoney(new BigDecimal(score.trim()));
		} catch (NumberFormatException e) {
			return ZERO_MONEY;
		}
	}

	public static String intToMoney(int score) {
		return toMoney(BigDecimal.valueOf(score));
	}

	/**
	 * 积分可能带小数（如 "1234.0"），换算同 scoreTOMoney。
	 */
	public static String floatToMoney(String score) {
		return scoreTOMoney(score);
	}

	private static String toMoney(BigDecimal score) {
		// Dividing by 100 is a decimal point shift, so no float error enters: "1234.567" becomes
		// 12.34567 and rounds half up to "12.35".
		return score.movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 次数显示：一万以下原样，一万及以上以"万"为单位保留一位小数（12345 -> "1.2万"）；空值为 "0"。
	 */
	public static String getFlterCount(String count) {
		if (isBlank(count)) {
			return "0";
		}
		try {
			BigDecimal c = new BigDecimal(count.trim());
			if (c.compareTo(BigDecimal.valueOf(10000)) < 0) {
				// Below ten thousand the trimmed text is returned as written, so "0012" stays
				// "0012".
				return count.trim();
			}
			// DOWN truncates: 19999 becomes 1.9999 and then "1.9万", never "2.0万".
			return c.movePointLeft(4).setScale(1, RoundingMode.DOWN).toPlainString() + "万";
		} catch (NumberFormatException e) {
			// Unparseable input is returned as given, untrimmed.
			return count;
		}
	}
}
