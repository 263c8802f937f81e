/*
 * Builds the app-wide objects once, when the process starts. onCreate runs in a fixed order. It
 * publishes the instance, records the UI thread id and loads preferences. It applies any saved
 * server setting to AConstants before the network client exists. It then measures the screen,
 * collects device data, and initializes the image loader, location client and network client.
 * Finally it restores the first stored user and listens for the need-login broadcast. Other code
 * reaches all of this through getInstance and the public fields. The activity list is kept by
 * addActivity and removeActivity, and exitApp finishes everything still in it.
 */
package com.dalrotia.app.yuris;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.DeviceInfo;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.extra.LBSClient;
import com.dalrotia.app.yuris.network.NetworkClient;
import com.dalrotia.app.yuris.share.ShareData;
import com.dalrotia.app.yuris.ui.activity.MainActivity;
import com.dalrotia.app.yuris.utils.BaiduUtils;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.MD5Utils;
import com.dalrotia.app.yuris.utils.SettingsPreferences;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.dalrotia.app.yuris.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The application: builds the shared client, preferences, image loader and location client once, keeps the
 * signed-in user (restored from the user table) and the list of open activities.
 */
public class YurisApplication extends Application {

	/**
	 * Assigned as the first step after super.onCreate, so getInstance returns null for any caller
	 * that runs before the Application is created.
	 */
	private static YurisApplication instance;

	public NetworkClient mClient;
	public LBSClient lbsClient;
	public String uuid;
	public DeviceInfo deviceInfo;
	public String mChannel;
	public int mScreenW;
	public int mScreenH;
	public Calendar mCalendar;
	public ShareData mShareData;
	public Activity currActivity;
	public boolean isRefIndianaList;
	public boolean isRefMyIndianaList;

	private SettingsPreferences mPreferences;
	private UserInfoVO mUserInfo;
	private long mUiTid;
	/**
	 * Open activities in the order they were added. A plain ArrayList, so an activity added twice
	 * is also finished twice by exitApp.
	 */
	private final List<Activity> mActivities = new ArrayList<Activity>();

	/**
	 * The receiver starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
	 * CLEAR_TOP with SINGLE_TOP finishes every activity above an existing MainActivity and hands
	 * the intent to that instance instead of creating a new one.
	 */
	private final BroadcastReceiver mNeedLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startActivity(new Intent(context, MainActivity.class).putExtra("finish", true).addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		}
	};

	public static YurisApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// onCreate runs on the main thread, so this id lets callers test whether they are on the
		// UI thread by comparing thread ids.
		mUiTid = Thread.currentThread().getId();
		mPreferences = new SettingsPreferences(this);
		// Applied straight after the preferences load and before any client is built, so
		// everything that reads AConstants afterwards sees the saved server and not the built-in
		// one.
		applyServerSetting(mPreferences.getIpconfig());

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenW = dm.widthPixels;
		mScreenH = dm.heightPixels;
		mCalendar = Calendar.getInstance(Locale.CHINA);
		deviceInfo = SystemUtils.initDeviceInfo(this);
		mChannel = BaiduUtils.getMetaValue(this, "BaiduMobAd_CHANNEL");
		// uuid is MD5Utils.MXMD5 of the device's ANDROID_ID, so it stays the same across launches
		// on one device.
		uuid = MD5Utils.MXMD5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

		// Universal Image Loader must be initialized once before any display or load call; here it
		// uses the default configuration.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
		lbsClient = LBSClient.getInstance();
		lbsClient.init(this);
		mClient = new NetworkClient(this);

		// Only the first row is restored. A null or empty table leaves mUserInfo null, so isLogin
		// is false until setUserInfo is called.
		List<UserInfoVO> users = new UserDao(this).getUsers();
		if (users != null && !users.isEmpty()) {
			mUserInfo = users.get(0);
		}

		// The response handlers broadcast this on a 401: MainActivity ends and opens the re-login screen (onNewIntent).
		CommonUtil.registerReceiver(this, mNeedLoginReceiver,
				new IntentFilter("com.dalrotia.yuris.BROADCAST_ACTIONS.NEED_LOGIN_ACTION"));
	}

	/**
	 * The saved server setting, "host port h5host h5port" as IPConfigActivity saves it, takes the place of
	 * AConstants' built-in address. Fewer than four fields leave the built-in one.
	 */
	public static void applyServerSetting(String setting) {
		String[] ips = setting == null ? new String[0] : setting.split(" ");
		if (ips.length < 4) {
			return;
		}
		AConstants.HOST = ips[0];
		AConstants.API_PORT = ips[1];
		AConstants.HTML_HOST = ips[2].replaceAll("/+$", "") + ":" + ips[3];
		// ADDR_HOST was computed from the old HOST when AConstants loaded, so it has to be rebuilt
		// here; otherwise getIpAddr would keep the built-in server.
		AConstants.ADDR_HOST = AConstants.HOST + ":" + AConstants.API_PORT + "/";
	}

	public SettingsPreferences getPreferences() {
		return mPreferences;
	}

	public UserInfoVO getUserInfo() {
		return mUserInfo;
	}

	/**
	 * A user with an id is kept in the user table, so that a restart restores it.
	 */
	public void setUserInfo(UserInfoVO userInfo) {
		// A null or id-less user still replaces the in-memory user, but nothing is written, so the
		// table keeps whatever rows it had before.
		mUserInfo = userInfo;
		if (isLogin()) {
			new UserDao(this).addUser(userInfo);
		}
	}

	/** Only a user with an id is signed in: a re-login keeps an empty user. */
	public boolean isLogin() {
		return mUserInfo != null && StringUtil.isNotBlank(mUserInfo.getId());
	}

	/**
	 * The id of the thread that ran onCreate.
	 */
	public long getUiTid() {
		return mUiTid;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller also change what exitApp
	 * finishes.
	 */
	public List<Activity> getActivities() {
		return mActivities;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	public void exitApp() {
		// The loop runs over a copy, so removeActivity calls made while activities finish cannot
		// change the list under the iterator and cause a ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
		// Clears the list right away, without waiting for each activity's own removal, so the list
		// is empty as soon as exitApp returns.
		mActivities.clear();
	}
}
