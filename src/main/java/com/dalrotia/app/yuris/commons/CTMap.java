/*
 * Maps a file extension to the Content-Type sent with an upload. Unknown extensions fall back to a
 * generic binary type.
 */
package com.dalrotia.app.yuris.commons;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 文件扩展名到Content-Type的对照，用于上传文件。
 */
public class CTMap {

	private static final String DEFAULT_CT = "application/octet-stream";

	private static final Map<String, String> CT = new HashMap<String, String>();

	static {
		CT.put(".png", "image/png");
		CT.put(".jpg", "image/jpeg");
		CT.put(".jpeg", "image/jpeg");
		CT.put(".jpe", "image/jpeg");
		CT.put(".gif", "image/gif");
		CT.put(".bmp", "image/bmp");
		CT.put(".webp", "image/webp");
	}

	/**
	 * @param ext 带点的扩展名，如".jpg"，不区分大小写
	 * @return 对应的Content-Type；未知的为application/octet-stream
	 */
	public static String getCT(String ext) {
		// Lower-casing uses Locale.US, so ".JPG" finds image/jpeg whatever the device language. A
		// null or unlisted extension such as ".heic" gets application/octet-stream.
		String ct = ext == null ? null : CT.get(ext.toLowerCase(Locale.US));
		return ct == null ? DEFAULT_CT : ct;
	}

}
