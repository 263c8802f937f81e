/*
 * Shows a progress dialog for an update download that cannot be closed with the back key, and
 * reacts to the download's listener callbacks. The download calls setFileSize, then setCurrentSize
 * for each chunk, then onFinish or onError. Progress text is posted through mHandler, while the
 * bar is set directly. On finish it clears the update flag in preferences and starts installing
 * the saved APK. On error it shows a toast and removes the dialog through the owning activity's
 * managed-dialog id.
 */
package com.dalrotia.app.yuris.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.vo.DownloadVO;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.SettingsPreferences;

import java.text.DecimalFormat;

/**
 * 下载对话框
 * 
 */
public class DownloadDialog extends ProgressDialog implements IDownloadListener {

	private ProgressBar mProgressBar;
	private TextView mTextView;

	private boolean isFinished = false;
	private boolean isError = false;

	/**
	 * Divisor for the percentage text; it is reset to 0 on finish and on error.
	 */
	private int mFileSize = 0;
	
	/**
	 * Bound to the Looper of the thread that constructs the dialog, so text updates run on that
	 * thread.
	 */
	private final Handler mHandler = new Handler();
	
	private final String mSavePath;
	private final DownloadVO mDownloadVO;
	private final Activity mActivity;
	private final int dialogID;

	public DownloadDialog(Activity activity, DownloadVO download, String savePath, int id) {
		super(activity, R.style.dialog_tip_style);
		this.mActivity = activity;
		this.mDownloadVO = download;
		this.mSavePath = savePath;
		this.dialogID = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		initData();
	}

	private void initViews() {
		setContentView(R.layout.layout_dialog_download);
		mTextView = (TextView) findViewById(R.id.ichat_download_dialog_progress_tip);
		mProgressBar = (ProgressBar) findViewById(R.id.ichat_download_dialog_progress);
	}

	private void initData() {

		setFileSize(0);

		boolean isNeed = true;

		if (!isNeed) {
			dismiss();
			mActivity.removeDialog(dialogID);
		}
	}

	/**
	 * Left empty, so the back key does not close the dialog.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches reach the default dialog handling only when both flags are set; otherwise they
		// are reported as unhandled.
		if (isFinished && isError)
			return super.onTouchEvent(event);
		return false;
	}

	@Override
	public void setFileSize(int fileSize) {
		mProgressBar.setMax(fileSize);
		mFileSize = fileSize;
	}

	@Override
	public void setCurrentSize(final int size) {
		mProgressBar.setProgress(size);
		// Float division gives a fraction, e.g. 1 of 3 bytes gives 0.333..., which the pattern
		// below shows as 33.33%.
		final double per = (float) size / mFileSize;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DecimalFormat df1 = new DecimalFormat("##.##%");
				String r = df1.format(per);
				mTextView.setText(mActivity.getString(R.string.downloaded_rate_tip, r));
			}
		});
	}

	@Override
	public void onFinish() {
		isFinished = true;
		setFileSize(0);
		// With a forced upgrade the dialog stays on screen while the installer starts.
		if(!mDownloadVO.isForceUpgrade())
			mActivity.removeDialog(dialogID);
		
		SettingsPreferences preferences = YurisApplication.getInstance().getPreferences();
		preferences.setIsUpdate(false);
		
		
		CommonUtil.installApk(getContext(), mSavePath);
	}

	@Override
	public void onError() {
		isError = true;
		setFileSize(0);
		Toast.makeText(getContext(), getContext().getString(R.string.update_fail_tip), Toast.LENGTH_SHORT).show();
		mActivity.removeDialog(dialogID);
	}

	@Override
	public void onInstall() {

	}
}
