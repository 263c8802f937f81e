/*
 * Null-tolerant emptiness test, so callers can skip a separate null check.
 */
package com.dalrotia.app.yuris.utils;

import java.util.List;

public class ListUtil {

	/** null 或没有元素 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
