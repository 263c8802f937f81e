/*
 * Static helpers for the app's screens: toasts, dp-to-pixel conversion, colouring part of a text,
 * masking a phone number, placing the cursor, launching the system crop and package installer,
 * copying to the clipboard, opening the relogin screen, registering receivers and checking the
 * network. The class keeps no state of its own beyond a compiled pattern and a class-name
 * constant. Each method acts at once on the Context, view or string it is handed and returns
 * without remembering anything between calls.
 */
package com.dalrotia.app.yuris.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrotia.app.yuris.commons.AConstants;
import com.obtaren.cstlib.utils.DensityUtil;

import java.io.File;
import java.util.regex.Pattern;

public class CommonUtil {

	/** 重新登录界面；按类名启动，工具类不依赖界面层 */
	private static final String RELOGIN_ACTIVITY = "com.dalrotia.app.yuris.ui.activity.login.ReLoginAcitivty";

	/**
	 * Matches one character in the range U+4E00 to U+9FA5; it is compiled once and reused by
	 * isContainsChinese, which uses find() so one such character anywhere in the string is enough.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示 duration 毫秒后收起的提示
	 */
	public static void toast(Context context, int resId, int duration) {
		// The toast is made as LENGTH_SHORT and then cancelled from the main looper after duration
		// milliseconds, so the cancel runs on the main thread whichever thread called this; the
		// delay can only end the toast early, never keep it up past its short length.
		final Toast t = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		t.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				t.cancel();
			}
		}, duration);
	}

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	/**
	 * 把文字 [start, end) 部分设为给定颜色（如 "#E2403A"），其余保持控件原色
	 */
	public static void setViewPartWordColor(TextView view, String text, String color, int start, int end) {
		if (view == null || text == null) {
			return;
		}
		// Both bounds are clamped into the text before the span is set, so setSpan never gets an
		// out-of-range index: for a 5-character text, start -2 and end 10 become 0 and 5, and
		// start 3 with end 1 becomes an empty span at 3.
		start = Math.max(0, Math.min(start, text.length()));
		end = Math.max(start, Math.min(end, text.length()));
		SpannableString ss = new SpannableString(text);
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot read, and
		// that reaches the caller uncaught.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(ss);
	}

	/**
	 * 隐藏手机号中间四位："13812345678" -> "138****5678"；不足11位原样返回
	 */
	public static String hidePartNum(Context context, String phone) {
		// Null and inputs shorter than 11 characters come back unchanged; longer ones lose
		// characters 3 to 6, so the 12-character 123456789012 becomes 123****89012.
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 光标移到文字末尾
	 */
	public static void setEtCussorPosition(EditText et) {
		// Puts the cursor after the last character; a null view or null text leaves the view
		// alone.
		if (et != null && et.getText() != null) {
			et.setSelection(et.getText().length());
		}
	}

	public static boolean isContainsChinese(String str) {
		return str != null && CHINESE.matcher(str).find();
	}

	/**
	 * 调用系统裁剪：把 src 按 aspectX:aspectY 裁成 outputX×outputY 的JPEG写到 out，
	 * 结果以 requestCode 回到 activity 的 onActivityResult
	 */
	public static void startPhotoZoom(Activity activity, Uri src, int aspectX, int aspectY,
			int outputX, int outputY, Uri out, int requestCode) {
		// The cropped image comes back only as the file at out: return-data is false, so the
		// result intent carries no bitmap, and the two URI grant flags let the crop app read src
		// and write out.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		try {
			// When no app handles the crop action the error is only logged, so the caller's
			// onActivityResult is never called with this requestCode.
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			LogUtil.e("no crop activity: " + e);
		}
	}

	/**
	 * 打开系统安装界面安装apk
	 */
	public static void installApk(Context context, String path) {
		// A path with no file behind it returns without starting anything.
		File apk = new File(path);
		if (!apk.exists()) {
			return;
		}
		// From Android 7 a file: uri handed to another app throws; the installer reads the apk
		// through the manifest's FileProvider
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
		// NEW_TASK allows starting from a non-Activity context and the read grant lets the
		// installer open a content uri; the authority built above must match the manifest's
		// FileProvider, or getUriForFile throws IllegalArgumentException.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	public static void copyTxtToBoard(Context context, String text) {
		// Copies as a plain-text clip with a null label; when the clipboard service is missing
		// nothing is copied and no error is raised.
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			cm.setPrimaryClip(ClipData.newPlainText(null, text));
		}
	}

	/**
	 * 用户信息丢失后打开重新登录界面
	 */
	public static void relogin(Context context) {
		// NEW_TASK is set because callers may pass an application context rather than an Activity.
		Intent intent = new Intent();
		// The target is resolved by name only when the activity is started, so renaming that class
		// breaks relogin at run time, not at compile time.
		intent.setClassName(context, RELOGIN_ACTIVITY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** A receiver of the app's own broadcasts: from Android 13 it is marked not exported, which Android 14 requires. */
	public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Shared by the four network checks below; it returns null when there is no connectivity
	 * service or no active network, and each check treats null as false.
	 */
	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Unlike isNetworkConnected this asks isAvailable, which can be true for a network that
		// has not connected yet.
		return info != null && info.isAvailable();
	}

	/**
	 * 活动类型是否为本应用认识的类型（AConstants.ActivityType 之一，不分大小写）
	 */
	public static boolean checkType(String activityType) {
		// Compares against each ActivityType constant's name ignoring case, so "abc" and "ABC"
		// both match a constant named ABC; null is refused before the loop.
		if (activityType == null) {
			return false;
		}
		for (AConstants.ActivityType type : AConstants.ActivityType.values()) {
			if (type.name().equalsIgnoreCase(activityType)) {
				return true;
			}
		}
		return false;
	}
}
