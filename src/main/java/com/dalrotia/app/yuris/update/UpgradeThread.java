/*
 * Asks the server, once per calendar day or on demand, whether a newer app version exists, and
 * reports the answer as a package-local broadcast. run prepares a Looper on this thread before
 * calling checkUpgrade, so the wait dialog and response handler created there have one. It then
 * blocks in Looper.loop. Every exit of checkUpgrade, whether an early return or a network
 * callback, calls quitLooper so the thread can end. The last-check day and the isUpdate flag are
 * kept in the shared SettingsPreferences.
 */
package com.dalrotia.app.yuris.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.req.CheckUpdateReq;
import com.dalrotia.app.yuris.domain.resp.CheckUpdateResp;
import com.dalrotia.app.yuris.domain.vo.UpgradeVO;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.NetworkClient;
import com.dalrotia.app.yuris.network.parser.IResponseParser;
import com.dalrotia.app.yuris.network.parser.impl.JsonResponseParser;
import com.dalrotia.app.yuris.ui.dialog.WaitDialog;
import com.dalrotia.app.yuris.utils.SettingsPreferences;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.Date;

import org.apache.http.Header;

/**
 * 升级检查线程
 */
public class UpgradeThread extends Thread {

	private static final String TAG = "UpgradeThread";

	private final IResponseParser mGson = new JsonResponseParser(); // Json解析类
	private final YurisApplication application = YurisApplication.getInstance();

	private NetworkClient client;
	private SettingsPreferences settingPreferences;

	/**
	 * When true, the daily limit is skipped, the wait dialog is shown and the flag is echoed in
	 * every broadcast.
	 */
	private boolean checkAlways = false;

	private Context mContext;

	/**
	 * Set in run; it stays null if checkUpgrade is called without run, and quitLooper then does
	 * nothing.
	 */
	private Looper mLooper;

	public UpgradeThread(Context context, boolean checkAlways) {
		Log.d(TAG, "UpgradeThread, onCreate");

		this.mContext = context;
		this.checkAlways = checkAlways;
		init();
	}

	/**
	 * 初始化请求
	 */
	private void init() {
		client = application.mClient;
		settingPreferences = application.getPreferences();
	}

	@Override
	public void run() {
		Log.d(TAG, "checkUpgrade, run::checkAlways=" + checkAlways);
		// 发送结构到服务器
		Looper.prepare();
		mLooper = Looper.myLooper();
		checkUpgrade(checkAlways);
		Looper.loop();
		Thread.yield();
	}

	private boolean needCheckUpgrade() {

		String lastDayStr = settingPreferences.getLastCheckUpgradeDay();
		// A blank or missing day, or one that Date cannot parse, means a check is due.
		if (lastDayStr != null && (!StringUtil.isBlank(lastDayStr))) {
			Date curDay = null;
			Date lastDay = new Date();
			try {
				lastDay = new Date(lastDayStr);
			} catch (Exception e) {
				return true;
			}

			curDay = new Date();
			Log.v(TAG, "lastDate=" + lastDay.toString() + ", date=" + curDay.toString());
			// Fields are compared in local time, so a check at 23:50 followed by one at 00:10
			// counts as a new day.
			if ((curDay.getYear() == lastDay.getYear()) && (curDay.getMonth() == lastDay.getMonth()) && (curDay.getDate() == lastDay.getDate())) {
				return false;
			}
		}

		return true;
	}

	public void checkUpgrade( boolean checkAlways) {

		if (!checkAlways && !needCheckUpgrade()) {
			Log.d(TAG, "No need to upgrade!");
			quitLooper();
			return;
		}

		// 记录最后一次更新时间
		settingPreferences.setCheckUpgradeDay(new Date().toGMTString());

		if (client != null) {

			CheckUpdateReq req = new CheckUpdateReq();

			try {
				// The installed versionCode is sent as the client version; if the package cannot
				// be found, no request is made.
				PackageInfo pi = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
				req.setClientVersion(pi.versionCode);
				req.setOsType("Android");
			} catch (PackageManager.NameNotFoundException e) {
				Log.d(TAG, "checkUpgrade, fail");
				quitLooper();
				return;
			}

			Log.d(TAG, "checkUpgrade, start");
			final WaitDialog dialog = new WaitDialog(mContext);
			if(checkAlways) {
				dialog.showMsg();
			}
			
			// Cleared before the request and set true only after a valid upgrade broadcast.
			settingPreferences.setIsUpdate(false);
			client.checkupdate(req, new AustriaAsynchResponseHandler(client) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] body) {
					super.onSuccess(statusCode, headers, body);
					Log.d(TAG, "checkUpgrade, success");
					dialog.dissmiss();
					quitLooper();
					
					// An empty body or a null parse result sends no broadcast at all.
					if (body != null && body.length > 0) {

						String json = new String(body);
						Log.d(TAG, "checkUpgrade.json=" + json);

						CheckUpdateResp resp = mGson.fromJson(json, CheckUpdateResp.class);
						if (resp != null) {
							switch (resp.getErrorCode()) {

							// 更新成功返回的数据结构
							case 200: {

								if (resp.getData() != null) {
									UpgradeVO upgradeVo = resp.getData();
									// An upgrade is offered only with a URL, an MD5, a positive
									// size and a positive version; otherwise case 200 falls
									// through to default.
									if (!StringUtil.isBlank(upgradeVo.getUrl()) && !StringUtil.isBlank(upgradeVo.getMd5()) && //
											upgradeVo.getFileSize() > 0 && upgradeVo.getVersion() > 0) {

										// 需要更新的情况，发送广播
										Intent intent = new Intent("com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
										intent.setPackage(application.getPackageName());
										Bundle b = new Bundle();
										b.putSerializable("upgrade", upgradeVo);
										
										intent.putExtras(b);
										intent.putExtra("checkAlways", new Boolean(checkAlways));
										
										application.sendBroadcast(intent);
										
										settingPreferences.setIsUpdate(true);
										// Returning here skips the default branch, so only the
										// upgrade broadcast is sent.
										return;
									}
								}
							}
							
							// 当前版本是最新的情况
							default : {
								Log.d(TAG, "current version is the newest one");
								Intent intent = new Intent("com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
								intent.setPackage(application.getPackageName());
								intent.putExtra("isNewest", true);
								intent.putExtra("checkAlways", new Boolean(checkAlways));
								application.sendBroadcast(intent);
								break;
							}
							}
						}
					}

					Log.d(TAG, "current version is the newest one");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
					super.onFailure(statusCode, headers, body, e);
					dialog.dissmiss();
					quitLooper();
					Log.e(TAG, "checkUpgrade, fail");

					// 检查失败：不能报告为最新版本
					Intent intent = new Intent("com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
					intent.setPackage(application.getPackageName());
					// The failure broadcast carries neither upgrade nor isNewest, which lets
					// receivers tell it apart from the other two.
					intent.putExtra("checkAlways", new Boolean(checkAlways));
					application.sendBroadcast(intent);
					
				}

			});
		} else {
			quitLooper();
		}
	}

	private void quitLooper() {
		if (mLooper != null) {
			mLooper.quit();
		}
	}
}
