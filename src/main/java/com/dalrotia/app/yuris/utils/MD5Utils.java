/*
 * Hashes strings or file contents with MD5 and renders the digest through toHex; any failure is
 * printed and gives an empty string rather than an exception.
 */
package com.dalrotia.app.yuris.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

public class MD5Utils {

	/**
	 * 字符串（UTF-8）的MD5，32位小写十六进制
	 */
	public static String md5(String str) {
		if (str == null) {
			// A null input gives "", the same as a failure.
			return "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 设备标识用的MD5，32位大写十六进制
	 */
	public static String MXMD5(String str) {
		return md5(str).toUpperCase(Locale.US);
	}

	/**
	 * 文件内容的MD5，32位小写十六进制；文件读不到时为空串（与任何服务器给的md5都不相等）
	 */
	public static String md5sum(String filePath) {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				md.update(buf, 0, n);
			}
			// The file is read in 8 KB blocks, so large files need no full copy in memory.
			return toHex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Each byte gives two digits, high nibble first; the 0xF mask drops sign extension, so
			// byte -1 gives "ff" and 10 gives "0a".
			sb.append(Character.forDigit((b >> 4) & 0xF, 16));
			sb.append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
