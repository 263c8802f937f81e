/*
 * Each getter fixes the resource type, and the lookup always searches the context's own package,
 * so name is the bare entry name, such as the file name of a layout without its extension.
 */
package com.obtaren.cstlib.utils;

import android.content.Context;

/**
 * 按名字查找应用包内的资源id，找不到时为0
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getDimenId(Context context, String name) {
		return getId(context, name, "dimen");
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
