/*
 * Wraps the Baidu location SDK client in one shared instance. init creates and configures the
 * client. start schedules a Timer task that starts the client after 100 ms and then every four
 * hours. Each fix is saved to city, latitude and longitude, passed to every registered callback,
 * and then the client is stopped, so each start yields about one fix. start, restart and stop do
 * nothing before init. deInit releases the client and the timer so that init can run again.
 */
package com.dalrotia.app.yuris.extra;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalrotia.app.yuris.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * LBS定位客户端
 * 
 */
public class LBSClient {
	private static LBSClient instance = null;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new LBSLocationListener();
	public String city;
	public String latitude;
	public String longitude;
	private Timer mTimer;
	/**
	 * Callbacks are called in registration order; the same callback can be added twice, and remove
	 * takes out one occurrence.
	 */
	private List<ICallback<BDLocation>> cbs = new ArrayList<ICallback<BDLocation>>();
	/**
	 * 是否已获得定位结果，与{@code longitude}、{@code latitude}、{@code city}一起使用
	 */
	public boolean isLocation = false;
	/**
	 * A TimerTask can be scheduled only once, so deInit replaces it with a fresh one from this
	 * factory.
	 */
	private TimerTask mTimerTask = newStartTask();

	private TimerTask newStartTask() {
		return new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread and reads mLocationClient at that moment, not when the
				// task was created.
				mLocationClient.start();
			}
		};
	}

	public static LBSClient getInstance() {
		if (instance == null) {
			instance = new LBSClient();
		}
		return instance;
	}

	private LBSClient() {
	}

	public String getLongitude() { return longitude; }
	public String getLatitude() { return latitude; }

	/**
	 * 百度LBS定位服务初始化
	 */
	public void init(Context context) {
		// Later calls do nothing until deInit(), so the client keeps the first context it was given.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(context);
			mLocationClient.registerLocationListener(myListener);

			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
			// 1000 * 60 = 60000 ms between requests while the client runs; the listener stops it
			// after the first fix.
			int span = 1000 * 60;
			option.setScanSpan(span);// 设置发起定位请求的间隔时间为60000ms
			option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
			option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
			// The product name sent to the SDK comes from the app_name string resource.
			option.setProdName(context.getString(R.string.app_name));
			mLocationClient.setLocOption(option);
		}
	}

	public void registerCallback(ICallback<BDLocation> cb) {
		cbs.add(cb);
	}

	public void unregisterCallback(ICallback<BDLocation> cb) {
		cbs.remove(cb);
	}

	/**
	 * 开启定位请求
	 */
	public void start() {
		// Does nothing before init or while the client is already running.
		if (mLocationClient == null || mLocationClient.isStarted()) {
			return;
		}
		// On the first call, the timer fires after 100 ms and then every 1000*60*60*4 = 14,400,000
		// ms; later calls start the client at once, because the timer is already scheduled.
		if (mTimer == null) {
			mTimer = new Timer();
			// 每隔4小时去请求一次
			int span = 1000 * 60 * 60 * 4;
			mTimer.schedule(mTimerTask, 100, span);
		} else {
			mLocationClient.start();
		}
	}

	/**
	 * 重新请求
	 */
	public void restart() {
		if (mLocationClient == null) {
			return;
		}
		// Unlike start, this skips the isStarted check and the timer.
		mLocationClient.start();
	}

	/**
	 * 停止服务
	 */
	public void stop() {
		if (mLocationClient == null || !mLocationClient.isStarted()) {
			return;
		}
		mLocationClient.stop();
	}

	public void deInit() {
		if (mLocationClient == null) {
			return;
		}
		stop();
		mLocationClient.unRegisterLocationListener(myListener);
		// Timer.schedule throws IllegalStateException for a task that was already scheduled, so
		// the cancelled task is replaced here for the next init and start.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			mTimerTask = newStartTask();
		}
		mLocationClient = null;
	}

	/**
	 * 收到定位结果后保存坐标与城市，通知回调并停止定位
	 */
	public class LBSLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The flag is set before the coordinates and city are written.
			isLocation = true;
			// 百度SDK 获取经、维度坐标
			latitude = String.valueOf(location.getLatitude());
			longitude = String.valueOf(location.getLongitude());
			// 当前所在城市
			city = location.getCity();
			// Callbacks must not register or unregister during callback(), since that changes the
			// list while it is being iterated and throws ConcurrentModificationException.
			for (ICallback<BDLocation> cb : cbs) {
				cb.callback(location);
			}
			// Stopping after each fix means the next fix comes from the next timer run or an
			// explicit start or restart.
			stop();
		}
	}
}
