/*
 * Hosts the app's main screen as a three-tab container in which each tab runs its own embedded
 * activity, and on creation starts push, server-address and activity-reporting calls, location
 * tracking and a background upgrade check. Location fixes arrive through callback, which reports
 * coordinates to the server at most once per period stored in preferences. The upgrade check
 * answers with a broadcast, which the receiver turns into mDownloadVO before opening the prompt
 * dialog. Confirming that prompt either installs a verified cached APK or opens the downloading
 * dialog, which starts a DownloadTask.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.vo.DownloadVO;
import com.dalrotia.app.yuris.domain.vo.UpgradeVO;
import com.dalrotia.app.yuris.extra.ICallback;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.home.HomeActivity;
import com.dalrotia.app.yuris.ui.activity.home.ShareFriendWorkActivity_;
import com.dalrotia.app.yuris.ui.activity.more.MoreNewActivity_;
import com.dalrotia.app.yuris.ui.dialog.ConfirmDialog;
import com.dalrotia.app.yuris.update.DownloadDialog;
import com.dalrotia.app.yuris.update.DownloadNotification;
import com.dalrotia.app.yuris.update.DownloadTask;
import com.dalrotia.app.yuris.update.UpgradeThread;
import com.dalrotia.app.yuris.utils.BaiduUtils;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.InterUtil;
import com.dalrotia.app.yuris.utils.MD5Utils;
import com.dalrotia.app.yuris.utils.SettingsPreferences;
import com.dalrotia.app.yuris.utils.StorageUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.obtaren.cstlib.utils.FaithUtil;

import java.io.File;

/**
 * Implements the location callback so it can register itself with the application's location
 * client in initLbs and unregister in onDestroy.
 */
public class MainActivity extends ActivityGroup implements ICallback<BDLocation> {

	/**
	 * Tab tags are used with setCurrentTabByTag; per initTabhost, TAB_SCORE holds the home tab,
	 * TAB_WORK the share tab and TAB_CATCH the more tab.
	 */
	private static final String TAB_WORK = "workTab";
	private static final String TAB_CATCH = "catchTab";
	private static final String TAB_SCORE = "ScoreTab";
	/**
	 * Prefix of the cached APK name: version code 12 gives "com.dalrotia.app.yuris_12.apk",
	 * resolved through StorageUtil.getFilePath.
	 */
	private static final String PACKAGE_NAME = "com.dalrotia.app.yuris";

	private TabHost mTabhost;

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0;
	private SettingsPreferences sp;
	private YurisApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置
		setContentView(R.layout.layout_main_tab);

		mTabhost = (TabHost) findViewById(android.R.id.tabhost);
		// Setup with the local activity manager is required before tabs whose content is an Intent
		// can be added.
		mTabhost.setup(this.getLocalActivityManager());

		mApplication = YurisApplication.getInstance();
		sp = mApplication.getPreferences();
		
		PushManager.startWork(getApplicationContext(), 0,  
                BaiduUtils.getMetaValue(this, "com.baidu.lbsapi.API_KEY"));
		//查询功能，服务器地址
		InterUtil.getInstance().queryServerAddr();
		//通知服务器用户活跃度
		InterUtil.getInstance().getUserActiEncour(this);

		// initTabhost must run before initLinkView, which switches tabs by tag and needs the tabs
		// to exist.
		initTabhost();
		initLinkView();
		initLbs();
		
		//注册下载升级的广播，并检查是否有更新
		registerDownloadUpdateReceiver();
		// The receiver is registered on the line above before the check starts, so the result
		// broadcast has a listener when it arrives.
		new UpgradeThread(this, false).start();
	}
	
	/**
	 * Does nothing when the application has no location client; otherwise this activity receives
	 * fixes through callback.
	 */
	private void initLbs() {
		if(mApplication.lbsClient != null) {
			mApplication.lbsClient.registerCallback(this);
			mApplication.lbsClient.start();
		}
	}
	
	private void destoryLbs() {
		if(mApplication.lbsClient != null) {
			mApplication.lbsClient.unregisterCallback(this);
			mApplication.lbsClient.stop();
		}
	}

	@Override
	public void callback(BDLocation location) {
		System.out.println("定位成功...");
		// A stored time of 0 or less means no report has succeeded yet; otherwise FaithUtil
		// decides whether the stored time is old enough to report again.
		if(sp.getOvertopWeekTime() <=0 || FaithUtil.checkIsOvertopWeekTime(sp.getOvertopWeekTime())) {
			System.out.println("满足更新地理位置条件,等待更新结果...");
			mApplication.mClient.getUserGeoInfo(mApplication.lbsClient.longitude, mApplication.lbsClient.latitude, mApplication.lbsClient.city, new FaithAsynchRspHandler(this,false) {
				@Override
				public void onResult(String jsonStr) {
					super.onResult(jsonStr);
					System.out.println("地理位置更新成功,手机...");
					// The time is stored only on a successful result, so a failed report is
					// retried on the next fix.
					sp.setOvertopWeekTime(FaithUtil.getCurrDate());
				}
			});
		}
	}

	/**
	 * Shows the guide overlay once: the flag is cleared right away, and a tap only hides the
	 * overlay with GONE rather than removing it.
	 */
	private void initLinkView() {
		final RelativeLayout link;
		// 是否显示引导页面
		if (sp.getLinkShow()) {
			RelativeLayout father = (RelativeLayout) this
					.findViewById(R.id.pather);
			link = (RelativeLayout) this.getLayoutInflater().inflate(
					R.layout.layout_link_page, null);
			father.addView(link);
			link.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					link.setVisibility(View.GONE);
				}
			});
			sp.setLinkShow(false);
			mTabhost.setCurrentTabByTag(TAB_WORK);
		} else {
			// On this one device model, switching to another tab and back to home forces the tab
			// content to be shown.
			if (Build.MODEL.contains("Coolpad 7620L")) {
				// 该机型上强制切换一次标签
				mTabhost.setCurrentTabByTag(TAB_WORK);
				mTabhost.setCurrentTabByTag(TAB_SCORE);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// If state is restored while no user info is loaded, this screen closes and the user is
		// sent to log in again.
		if (mApplication.getUserInfo() == null) {
			finish();
			CommonUtil.relogin(this);
		}
	}

	/**
	 * The home tab is added first, so it is the current tab unless initLinkView changes it.
	 */
	private void initTabhost() {
		mTabhost.addTab(mTabhost
				.newTabSpec(TAB_SCORE)
				.setIndicator(
						newTabIndicator(R.string.common_home,
								R.drawable.main_tab_home))
				.setContent(new Intent(this, HomeActivity.class)));
		mTabhost.addTab(mTabhost
				.newTabSpec(TAB_WORK)
				.setIndicator(
						newTabIndicator(R.string.common_share,
								R.drawable.main_tab_league))
				.setContent(
						ShareFriendWorkActivity_.intent(this).get()));
		mTabhost.addTab(mTabhost
				.newTabSpec(TAB_CATCH)
				.setIndicator(
						newTabIndicator(R.string.common_more,
								R.drawable.main_tab_game))
				.setContent(MoreNewActivity_.intent(this).get()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates and drops the upgrade receiver so neither calls back into a
		// destroyed activity.
		destoryLbs();
		unRegisterDownloadUpdateReceiver();
	}

	/**
	 * Lets other code switch tabs; does nothing if called before onCreate has set up the host.
	 */
	public void setCurrentTab(String tag) {
		if (mTabhost != null)
			mTabhost.setCurrentTabByTag(tag);
	}

	/**
	 * Builds a tab label whose icon is drawn above the text as a top compound drawable.
	 */
	private View newTabIndicator(int resTxt, int resImg) {
		View indicator = LayoutInflater.from(this).inflate(
				R.layout.layout_main_tab_indicator, null);
		TextView txtIcon = (TextView) indicator
				.findViewById(R.id.main_tab_indicator_id_icon);
		txtIcon.setText(resTxt);
		txtIcon.setCompoundDrawablesWithIntrinsicBounds(0, resImg, 0, 0);
		return indicator;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only an intent with "finish" set to true has an effect: it closes this screen and starts
		// relogin; other intents are ignored.
		boolean isFinish = intent.getBooleanExtra("finish", false);
		if (isFinish) {
			finish();
			CommonUtil.relogin(this);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: with exitTime 0, a press at 10000 ms shows the toast and stores 10000, a
			// press at 11500 ms (gap 1500) exits, and a press at 12500 ms would show the toast
			// again.
			if (System.currentTimeMillis() - exitTime > 2000) {
				CommonUtil.toast(this, R.string.common_exit);
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				mApplication.exitApp();
			}
			// Only the down event of back is consumed here; every other key event goes to the
			// default dispatch.
			result = true;
		} else
			result = super.dispatchKeyEvent(event);
		return result;
	}

	/**
	 * Dialog ids are consecutive from 1001; ids not handled in onCreateDialog fall through to the
	 * default implementation.
	 */
	public static final int DIALOG_ID_FIRST = 1000;
	public static final int DIALOG_PROCESSING = DIALOG_ID_FIRST + 1;
	public static final int DIALOG_FEEDBACK = DIALOG_ID_FIRST + 2;
	public static final int DIALOG_DOWNLOAD_UPDATE = DIALOG_ID_FIRST + 3;
	public static final int DIALOG_DOWNLOADING = DIALOG_ID_FIRST + 4;
	public static final int DIALOG_ID_UPDATE_NEWEST = DIALOG_ID_FIRST + 5;

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog result = null;
		switch (id) {
		// removeDialog in the confirm handler discards the cached instance, so the dialog is built
		// anew each time it is shown.
		case DIALOG_ID_UPDATE_NEWEST: {
			result = new ConfirmDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					removeDialog(DIALOG_ID_UPDATE_NEWEST);
				}
			}, null, "该版本已经是最新版本！");
			((ConfirmDialog) result).disableCancel();
		}
			break;
		case DIALOG_DOWNLOAD_UPDATE: {
			// The text is update_tip formatted with the new version name, plus the server message
			// rendered from HTML on a new line when it is not blank.
			String desc = "";
			if (StringUtil.isBlank(mDownloadVO.getMsg())) {
				desc = getString(R.string.update_tip,
						mDownloadVO.getNewVersionName());
			} else {
				desc = getString(R.string.update_tip,
						mDownloadVO.getNewVersionName())
						+ "\n"
						+ Html.fromHtml(mDownloadVO.getMsg());
			}

			ConfirmDialog downloadDialog = new ConfirmDialog(this,// 上下文
					new View.OnClickListener() { // 确定。
						public void onClick(View arg0) {
							removeDialog(DIALOG_DOWNLOAD_UPDATE);
							// A cached APK is reused only if its byte length equals getFileSize
							// and its MD5 matches case-insensitively. For example, a 1000-byte
							// file when 1024 are expected is deleted, and the download dialog
							// opens.
							if (mDownloadVO != null) {
								File file = new File(StorageUtil.getFilePath(
										MainActivity.this, PACKAGE_NAME + "_"
												+ mDownloadVO.getNewVersionCode() + ".apk"));
								if (file.exists()) {
									// 检测文件
									int fs = (int) file.length();
									int ds = mDownloadVO.getFileSize();
									if (fs == ds) {
										String fmd5 = MD5Utils.md5sum(file
												.getAbsolutePath());
										if (fmd5
												.equalsIgnoreCase(mDownloadVO
														.getMd5())) {
											// 安装
											CommonUtil.installApk(
													MainActivity.this,
													file.getAbsolutePath());
											// For a forced upgrade the prompt is shown again after
											// the installer is launched, so the old version cannot
											// be used past it.
											if (mDownloadVO.isForceUpgrade()) {
												showDialog(DIALOG_DOWNLOAD_UPDATE);
											}
											return;
										} else
											file.delete();
									} else
										file.delete();
								}
								showDialog(DIALOG_DOWNLOADING);
							}
						}
					}, new View.OnClickListener() { // 取消。
						public void onClick(View arg0) {
							removeDialog(DIALOG_DOWNLOAD_UPDATE);
							// Cancelling a forced upgrade closes the whole app.
							if (mDownloadVO.isForceUpgrade()) {
								finish();
								mApplication.exitApp();
							}
						}
					}, desc);
			if (mDownloadVO.isForceUpgrade()) {
				downloadDialog.disableCancel();
				sp.setCheckUpgradeDay("");
			}

			// Back cannot dismiss the prompt; the user must pick one of its buttons.
			downloadDialog.setCancelable(false);
			result = downloadDialog;
		}
			break;

		case DIALOG_DOWNLOADING: {
			// Uses the same path the confirm handler checks, so a finished download is found there
			// on the next confirm.
			String savePath = StorageUtil.getFilePath(MainActivity.this,
					PACKAGE_NAME + "_" + mDownloadVO.getNewVersionCode() + ".apk");
			DownloadDialog downloadingDialog = new DownloadDialog(this,
					mDownloadVO, savePath, DIALOG_DOWNLOADING);
			downloadingDialog.show();
			// The window is sized to fill the screen after show.
			downloadingDialog.getWindow()
					.setLayout(
							android.view.WindowManager.LayoutParams.MATCH_PARENT,
							android.view.WindowManager.LayoutParams.MATCH_PARENT);
			downloadingDialog.setCancelable(false);

			result = downloadingDialog;

			DownloadNotification downloadingNotification = new DownloadNotification(
					this);

			// The task gets the expected MD5 and size along with the save path, and reports to
			// both the dialog and the notification as listeners.
			DownloadTask downloadTask = new DownloadTask(mDownloadVO.getMd5(),
					mDownloadVO.getFileSize(), savePath);
			downloadTask.addListener(downloadingDialog);
			downloadTask.addListener(downloadingNotification);
			downloadTask.execute(mDownloadVO.getUrl());
		}
			break;

		default:
			result = super.onCreateDialog(id, args);
			break;
		}
		return result;
	}

	private BroadcastReceiver mDownloadUpdateReceiver;
	/**
	 * Set by the upgrade receiver and read by the update and downloading dialogs; it is null when
	 * the latest broadcast held no usable upgrade.
	 */
	private DownloadVO mDownloadVO;

	/**
	 * 注册升级
	 */
	public void registerDownloadUpdateReceiver() {
		if (mDownloadUpdateReceiver == null) {
			mDownloadUpdateReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent != null) {
						// Cleared on every broadcast so an earlier upgrade is never offered again
						// by mistake.
						mDownloadVO = null;
						boolean isNewest = intent.getBooleanExtra("isNewest",
								false);
						boolean checkAlways = intent.getBooleanExtra(
								"checkAlways", true);
						UpgradeVO upgradeVo = (UpgradeVO) intent
								.getSerializableExtra("upgrade");
						if (upgradeVo != null) {
							// An upgrade is usable only with a non-blank URL and MD5 and a
							// positive file size and version.
							if (!StringUtil.isBlank(upgradeVo.getUrl())
									&& !StringUtil.isBlank(upgradeVo.getMd5())
									&& upgradeVo.getFileSize() > 0
									&& upgradeVo.getVersion() > 0) {
								boolean forceUpgrade = false;
								int sdkVer = android.os.Build.VERSION.SDK_INT;
								// Stays -1 when the minimum OS version does not parse, which rules
								// out a forced upgrade. Example: with forceUpdate 1 and "14" on
								// SDK 19 the upgrade is forced; with "21" on SDK 19 it is not.
								int osMinVer = -1;
								try {
									osMinVer = Integer.parseInt(upgradeVo
											.getOsMinVer());
								} catch (NumberFormatException e) {

								}
								if (upgradeVo.getForceUpdate() == 1
										&& osMinVer != -1 && sdkVer >= osMinVer) {
									forceUpgrade = true;
								}
								DownloadVO dv = new DownloadVO(
										upgradeVo.getMd5(), upgradeVo.getUrl(),
										upgradeVo.getFileSize(),
										upgradeVo.getVersion(), upgradeVo.getName(),
										upgradeVo.getMsg(), forceUpgrade);
								mDownloadVO = dv;
							}

							if (mDownloadVO != null)
								showDialog(DIALOG_DOWNLOAD_UPDATE);
						} else {
							// With no upgrade data, the up-to-date notice appears only when
							// checkAlways (true by default) and isNewest are both set.
							if (checkAlways && isNewest)
								showDialog(DIALOG_ID_UPDATE_NEWEST);
						}
					}
				}
			};

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
			CommonUtil.registerReceiver(this, mDownloadUpdateReceiver, filter);
		}
	}

	/**
	 * The null check makes a repeat call harmless, and resetting the field lets
	 * registerDownloadUpdateReceiver register a fresh receiver later.
	 */
	private void unRegisterDownloadUpdateReceiver() {
		if (mDownloadUpdateReceiver != null) {
			unregisterReceiver(mDownloadUpdateReceiver);
			mDownloadUpdateReceiver = null;
		}
	}

}
