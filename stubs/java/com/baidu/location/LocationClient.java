/*
 * STAND-IN for com.baidu.location.LocationClient of the Baidu location SDK, which cannot be had.
 * It has no way to find where the device is: start() reports only a fix handed to it through
 * setLocation (by a test or a setting), on the main thread, to the registered listeners. By
 * default no fix is set and start() reports nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private static volatile BDLocation sLocation;

	/** Sets the fix every started client reports; null (the default) reports none. */
	public static void setLocation(BDLocation location) {
		sLocation = location;
	}

	private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption;
	private volatile boolean mStarted;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	/**
	 * One start gives at most one report in this stub, whatever scan span the option asks for. The
	 * Baidu client, given a scan span of 1000 ms or more, keeps reporting at that interval until
	 * stop.
	 */
	public void start() {
		mStarted = true;
		final BDLocation fix = sLocation;
		if (fix == null) {
			return;
		}
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				for (BDLocationListener l : mListeners) {
					l.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		mStarted = false;
	}

	public boolean isStarted() {
		return mStarted;
	}
}
