/*
 * Looks up one application-level meta-data entry of the running package and returns it as text, or
 * null when the context, key, package entry or value is absent.
 */
package com.dalrotia.app.yuris.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class BaiduUtils {

	/**
	 * 读取AndroidManifest中application下的meta-data值，没有时为null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				Object value = metaData.get(metaKey);
				// Numbers and booleans come back through String.valueOf, so an integer 5 reads as
				// "5".
				return value == null ? null : String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
