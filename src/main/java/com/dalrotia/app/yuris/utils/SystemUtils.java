/*
 * Reads device, connection and locale facts for requests. initDeviceInfo fills the app's
 * DeviceInfo from the package entry, Build and the telephony service, while getUA and getLocales
 * give header values. Nothing is cached, so each call queries the system again.
 */
package com.dalrotia.app.yuris.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dalrotia.app.yuris.domain.DeviceInfo;

import java.util.Locale;

public class SystemUtils {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean checkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 收集设备与应用版本信息；取不到本应用的包信息时为null。
	 * 没有电话权限时 imei / imsi 为空串。
	 */
	public static DeviceInfo initDeviceInfo(Context context) {
		PackageInfo pi;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		DeviceInfo info = new DeviceInfo();
		info.version = pi.versionCode;
		info.versionName = pi.versionName;
		info.modle = Build.MODEL;
		info.osVersion = Build.VERSION.RELEASE;
		// Empty defaults come first so that a refused permission or any telephony failure still
		// leaves both fields non-null.
		info.imei = "";
		info.imsi = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// nullToEmpty covers devices where the identifiers are unavailable and the calls
				// return null.
				info.imei = StringUtil.nullToEmpty(tm.getDeviceId());
				info.imsi = StringUtil.nullToEmpty(tm.getSubscriberId());
			}
		} catch (Exception e) {
			// 没有 READ_PHONE_STATE 权限，或系统不再提供设备号
			LogUtil.e("device id unavailable: " + e);
		}
		return info;
	}

	/**
	 * 系统HTTP客户端的User-Agent，例如 "Dalvik/2.1.0 (Linux; U; Android 9; MI 8 Build/PKQ1)"
	 */
	public static String getUA(Context context) {
		String ua = System.getProperty("http.agent");
		// When the http.agent property is missing or blank, a string of the same layout is built
		// from Build fields.
		if (StringUtil.isBlank(ua)) {
			ua = "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
					+ " Build/" + Build.ID + ")";
		}
		return ua;
	}

	/**
	 * Accept-Language 的值，取自系统语言，例如 "zh-CN"
	 */
	public static String getLocales() {
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		String country = locale.getCountry();
		// An empty country gives the language alone, e.g. "en" rather than "en-".
		return StringUtil.isEmpty(country) ? lang : lang + "-" + country;
	}
}
