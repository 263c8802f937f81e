/*
 * Reads and writes single values in private preference files, picking the typed put or get from
 * the runtime class of the value or default. Saves commit synchronously and return whether the
 * write reached disk, and the two-argument forms use the common file.
 */
package com.dalrotia.app.yuris.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的封装：按文件名存取，值的类型由所存的值（或读取时的默认值）决定，
 * 支持 String、Boolean、Integer、Long（其他类型按其字符串存）；默认值为null时按String读取。
 */
public class CommonPreferences {

	/** 不指定文件时使用的文件名 */
	private static final String COMMON_PREFERENCES = "common";

	protected Context mContext;

	public CommonPreferences(Context ctx) {
		// Keeping the application context avoids holding on to an activity that was passed in.
		mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	private SharedPreferences getSp(String file) {
		return mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public boolean saveData(String key, Object value) {
		return saveData(COMMON_PREFERENCES, key, value);
	}

	public Object getData(String key, Object defValue) {
		return getData(COMMON_PREFERENCES, key, defValue);
	}

	/**
	 * value 为null时删除该键
	 */
	public boolean saveData(String file, String key, Object value) {
		SharedPreferences.Editor editor = getSp(file).edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value.toString());
		}
		return editor.commit();
	}

	public Object getData(String file, String key, Object defValue) {
		SharedPreferences sp = getSp(file);
		// Reading a key that holds another type throws ClassCastException, so a key's stored type
		// and its defaults must agree.
		if (defValue == null || defValue instanceof String) {
			return sp.getString(key, (String) defValue);
		} else if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		}
		// Other types were stored as toString text, so a Float 1.5f saved and read back with
		// default 0f returns the String "1.5", not a Float.
		return sp.getString(key, defValue.toString());
	}

	public void clear(String file) {
		getSp(file).edit().clear().commit();
	}

	public void remove(String file, String key) {
		getSp(file).edit().remove(key).commit();
	}
}
