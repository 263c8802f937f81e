/*
 * STAND-IN for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask), which cannot be had.
 * No payment is ever made: pay answers resultStatus 4000 (not paid) unless a test's own static
 * call to setResultStatus chose another answer (9000 paid, 8000 processing, 6001 cancelled,
 * 6002 network error).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String STATUS_NOT_PAID = "4000";

	private static volatile String sResultStatus = STATUS_NOT_PAID;

	/** The answer of the following payments; null goes back to not paid. */
	public static void setResultStatus(String resultStatus) {
		sResultStatus = resultStatus == null ? STATUS_NOT_PAID : resultStatus;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Pays the order; blocks, so it must not run on the main thread. Answers
	 * "resultStatus={..};memo={..};result={..}".
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Unlike the Alipay SDK, whose pay waits until the user has finished on the payment page,
		// this stub returns at once. It ignores orderInfo and isShowPayLoading and always leaves
		// memo and result empty.
		return "resultStatus={" + sResultStatus + "};memo={};result={}";
	}
}
