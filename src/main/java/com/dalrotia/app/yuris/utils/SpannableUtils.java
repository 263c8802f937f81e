/*
 * Joins parallel arrays of text segments into one styled text. Each segment gets its own color
 * span, and optionally its own size span, and the segments are appended in array order. Both
 * methods return null when an array is null or empty or the array lengths differ.
 */
package com.dalrotia.app.yuris.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpannableUtils {
	
	/**
	 * 自定义颜色，但是大小都是一样的
	 * @param str
	 * @param colors
	 * @return
	 */
	public static SpannableStringBuilder spanColor(String[] str, int[] colors){
		SpannableStringBuilder ssb = null;
		// For example, {"A","BC"} with two colors gives "ABC", with A in colors[0] and BC in
		// colors[1]. Passing three colors instead returns null.
		if(str != null && colors != null && str.length > 0 && str.length == colors.length){
			ssb = new SpannableStringBuilder();
			for(int i=0;i<str.length;i++){
				SpannableString ss = new SpannableString(str[i]);
				// The span covers the whole segment. With INCLUSIVE_EXCLUSIVE, text inserted at
				// the segment's start takes its color, while text inserted at its end does not.
				ss.setSpan(new ForegroundColorSpan(colors[i]), 0, str[i].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ssb.append(ss);
			}
		}
		return ssb;
	}
	
	
	/**
	 * 大小颜色不一样的
	 * @param str
	 * @param colors
	 * @param sizes
	 * @return
	 */
	public static SpannableStringBuilder spanSizeColor(String[] str, int[] colors , int[] sizes){
		SpannableStringBuilder ssb = null;
		if(str != null && colors != null && sizes != null && sizes.length > 0  && str.length > 0 && str.length == colors.length && str.length == sizes.length){
			ssb = new SpannableStringBuilder();
			for(int i=0;i<str.length;i++){
				SpannableString ss = new SpannableString(str[i]);
				// 设置大小的
				ss.setSpan(new AbsoluteSizeSpan(sizes[i],false), 0, str[i].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// 设置文本颜色
				ss.setSpan(new ForegroundColorSpan(colors[i]), 0, str[i].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ssb.append(ss);
			}
		}
		return ssb;
	}
	
}
