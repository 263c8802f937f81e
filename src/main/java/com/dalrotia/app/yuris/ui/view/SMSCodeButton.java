/*
 * A button that counts down after an SMS code is requested. startCountDown posts mCountDown on
 * mHandler; each run shows the remaining seconds, decrements mEndTimes and reposts itself a second
 * later. When mEndTimes reaches zero, resetCountDown restores the label, re-enables the button and
 * removes any pending run.
 */
package com.dalrotia.app.yuris.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalrotia.app.yuris.R;

import java.lang.ref.WeakReference;

/**
 * 获取短信验证码按钮控件
 */
public class SMSCodeButton extends Button {

	public SMSCodeButton(Context context) {
		super(context);
	}

	public SMSCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SMSCodeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int mEndTimes = 60;
	/**
	 * A Handler built without a Looper binds to the thread constructing the view, so every
	 * countdown step runs on that thread, normally the UI thread.
	 */
	protected MyHandler mHandler = new MyHandler(getContext());

	/**
	 * 开始计时
	 */
	public void startCountDown() {
		submit(mCountDown);
	}

	/**
	 * 重置倒计时和按钮状态
	 */
	public void resetCountDown() {
		mEndTimes = 60;
		setText(R.string.common_get_sms_code);
		setEnabled(true);
		cancelSumbit(mCountDown);
	}

	private final Runnable mCountDown = new Runnable() {

		@Override
		public void run() {
			if (mEndTimes > 0) {
				// Values under 10 are padded, so 9 shows as "09"; starting from 60 the label reads
				// 60 down to 01, and the run one second after 01 resets the button.
				setText(getContext().getString(R.string.common_get_sms_code_time, (mEndTimes<10 ? "0"+mEndTimes : mEndTimes)));
				mEndTimes--;
				submit(this, 1000L);
			} else {
				resetCountDown();
			}
		}
	};

	protected void submit(Runnable r) {
		submit(r, 0L);
	}

	protected void submit(Runnable r, long delay) {
		if (delay > 0L) {
			mHandler.postDelayed(r, delay);
		} else {
			mHandler.post(r);
		}
	}

	protected void cancelSumbit(Runnable r) {
		mHandler.removeCallbacks(r);
	}

	protected class MyHandler extends Handler {
		WeakReference<Context> mActivitys;

		MyHandler(Context activity) {
			mActivitys = new WeakReference<Context>(activity);
		}
	}

}
