/*
 * Wraps one Alipay payment call. pay builds or takes the order string, runs PayTask on a new
 * background thread and pulls the resultStatus code out of the returned text. It then posts the
 * matching PayListener callback to the main looper. One shared instance holds the main-thread
 * Handler, and each call runs on its own thread, so a new payment can start while an earlier one
 * is still running.
 */
package com.dalrotia.app.yuris.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付
 * <p>
 * pay runs the Alipay payment off the main thread and tells the PayListener the outcome on the
 * main thread, by Alipay's resultStatus: 9000 paid, 8000 still processing, 6001 cancelled by the
 * user, 6002 network error, anything else failed.
 */
public class AliPayUtil {

	public interface PayListener {
		void paySucc();

		void payIng();

		void payFail(String resultStatus);

		void netError();

		void payCancel();
	}

	private static AliPayUtil instance;

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posts
	 * them.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized AliPayUtil getInstance() {
		if (instance == null) {
			instance = new AliPayUtil();
		}
		return instance;
	}

	private AliPayUtil() {
	}

	/**
	 * @param serverData the signed order string the server made (createPayOrder); when empty the
	 *            order is described by subject, body, amount and orderId
	 */
	public void pay(final Activity activity, String subject, String body, String amount,
			String serverData, String orderId, final PayListener listener) {
		// A non-empty server string wins, and the local fields are then ignored.
		final String orderInfo = !TextUtils.isEmpty(serverData) ? serverData
				: getOrderInfo(subject, body, amount, orderId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks until the Alipay flow returns, which is why it runs off the main thread.
				String result = new PayTask(activity).pay(orderInfo, true);
				final String status = getResultStatus(result);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null listener still lets the payment run; only the outcome is dropped.
						if (listener == null) {
							return;
						}
						if ("9000".equals(status)) {
							listener.paySucc();
						} else if ("8000".equals(status)) {
							listener.payIng();
						} else if ("6001".equals(status)) {
							listener.payCancel();
						} else if ("6002".equals(status)) {
							listener.netError();
						} else {
							// An empty status, from an answer that could not be parsed, also lands
							// here as a failure.
							listener.payFail(status);
						}
					}
				});
			}
		}).start();
	}

	private String getOrderInfo(String subject, String body, String amount, String orderId) {
		// Each value is inserted as given inside double quotes, and the pairs are joined with &.
		return "out_trade_no=\"" + orderId + "\"" + "&subject=\"" + subject + "\"" + "&body=\"" + body
				+ "\"" + "&total_fee=\"" + amount + "\"";
	}

	/**
	 * The value inside "resultStatus={...}" of an Alipay answer, or "" when there is none.
	 */
	private String getResultStatus(String result) {
		if (result == null) {
			return "";
		}
		String key = "resultStatus={";
		int start = result.indexOf(key);
		if (start < 0) {
			return "";
		}
		start += key.length();
		// Example: resultStatus={9000};memo={} gives 9000; a missing closing brace gives an empty
		// string.
		int end = result.indexOf('}', start);
		return end < 0 ? "" : result.substring(start, end);
	}
}
