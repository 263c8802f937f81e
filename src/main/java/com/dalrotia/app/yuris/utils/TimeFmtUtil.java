/*
 * Formats times as date and time strings, and parses a date string back into a seconds timestamp.
 * Most methods are static and build a new SimpleDateFormat on each call. The ones given
 * Locale.CHINA fix the locale; the others use the default. Only getTimeYMDByCld needs the lazily
 * created singleton, which keeps the application object and formats through its calendar.
 */
package com.dalrotia.app.yuris.utils;

import com.dalrotia.app.yuris.YurisApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFmtUtil {

	private static TimeFmtUtil instance;

	private YurisApplication mApplication;

	/**
	 * Synchronized so that concurrent first calls create a single instance; the application object
	 * is captured at that moment.
	 */
	public static synchronized TimeFmtUtil getInstance() {
		if (instance == null) {
			instance = new TimeFmtUtil();
			instance.mApplication = YurisApplication.getInstance();
		}

		return instance;
	}

	/**
	 * 获得系统时间相应的字符串
	 * 
	 * @return yyyy-MM-dd:HH:mm:ss格式的字符串
	 * */
	public static String getSysTime() {
		// This pattern joins date and time with a colon, where getDateTime uses a space.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss",
				Locale.CHINA);
		return formatter.format(System.currentTimeMillis());
	}

	/**
	 * 
	 * 时间格式
	 * 
	 * @param time 长整型时间
	 * 
	 * @return 字符串格式的时间
	 */
	public static String getDateTime(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return formatter.format(time);
	}

	/**
	 * 得到标准的时间 年 月 日 时 分
	 * */
	public static String getTimeYMDhm(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return formatter.format(new Date(time));
	}

	/**
	 * 转换时间为 yyyy-MM-dd 格式显示
	 * 
	 * @param time
	 * @return 字符串格式的时间
	 */
	public static String getTimeYMD(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		return formatter.format(time);
	}

	public static String getTimeYMDAndND(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		return formatter.format(new Date(time));
	}

	/**
	 * 
	 * 将时间转换为 yyyy-MM-dd 格式显示
	 * @return String
	 */
	public static String geTimeYMD(long curTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return sdf.format(curTime);
	}
	
	/**
	 * 
	 * 将时间转换为 hh:mm格式显示
	 * @param time
	 * @return String
	 */
	public static String getHMTime(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
		return formatter.format(time);
	}
	
	// 将秒级时间戳转换为 MM-dd/HH:mm 格式
	public static String getStrTime(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd/HH:mm");
		// The input is seconds since the epoch, and Long.valueOf throws NumberFormatException on
		// non-numeric text. The value is scaled to milliseconds, so "0" gives 01-01/08:00 when the
		// default zone is UTC+8.
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;
	}

	// 将秒级时间戳转换为 MM.dd 格式
	public static String getStrTime3(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;
	}

	/**
	 * 
	 * 将时间转换为时间戳
	 * @param user_time
	 * @return String
	 */
	public static String getTime2(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			// Parsed as midnight in the default time zone, so "1970-01-02" gives "86400" when that
			// zone is UTC.
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l / 1000);
			// Divides the millisecond value by 1000 to give seconds. Returns null on a parse
			// error.
			re_time = str;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	// 将秒级时间戳转换为 yyyy.MM.dd 格式
	public static String getStrTime2(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;
	}

	/**
	 * 转成--天/小时/分/秒之前
	 * 
	 * @param timeStr
	 * @return
	 */
	public static String getStandardDate(String timeStr) {

		StringBuffer sb = new StringBuffer();

		long t = Long.parseLong(timeStr);
		// Elapsed milliseconds since the given seconds timestamp. For 90 seconds ago, time is
		// 90000: mill is 90, minute is ceil(1.5) = 2, hour is ceil(0.025) = 1 and day is 1, so the
		// minute branch gives 2分钟前.
		long time = System.currentTimeMillis() - (t * 1000);
		long mill = (long) Math.ceil(time / 1000);// 秒前

		long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前

		long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时

		long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

		// Each unit must be greater than 1, so a unit that rounds up to exactly 1 falls through to
		// the finer unit. The result is 刚刚 only when even the seconds count is 1 or less.
		if (day - 1 > 0) {
			sb.append(day + "天");
		} else if (hour - 1 > 0) {
			if (hour >= 24) {
				sb.append("1天");
			} else {
				sb.append(hour + "小时");
			}
		} else if (minute - 1 > 0) {
			if (minute == 60) {
				sb.append("1小时");
			} else {
				sb.append(minute + "分钟");
			}
		} else if (mill - 1 > 0) {
			if (mill == 60) {
				sb.append("1分钟");
			} else {
				sb.append(mill + "秒");
			}
		} else {
			sb.append("刚刚");
		}
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}

		return sb.toString();

	}

	/**
	 * 根据当前日历返回时间
	 * 
	 * @param t
	 * @return String
	 */
	public String getTimeYMDByCld(long t) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		// Sets the application's calendar to t before formatting, so that calendar keeps this time
		// after the call.
		mApplication.mCalendar.setTimeInMillis(t);
		return formatter.format(mApplication.mCalendar.getTime());
	}

}
