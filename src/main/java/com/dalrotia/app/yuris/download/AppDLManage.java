/*
 * Tracks app downloads in two lists: downloads in progress (AppDLInfo), kept in step with the
 * database through AppLDDao, and finished apps (AppInfo), which live only in memory. init(Context)
 * must run before any in-progress method, because the DAO and the in-progress list are null until
 * then. Packages are compared ignoring case, and an add is skipped when that package is already
 * present. getInstance creates the single shared instance on first call, with no locking.
 */
package com.dalrotia.app.yuris.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalrotia.app.yuris.db.AppLDDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppDLManage {
	private final String TAG = "AppDLManage";
	private static AppDLManage instance = null;
	/**
	 * Null until init; afterwards holds exactly what was loaded from or written to the database in
	 * this process.
	 */
	private List<AppDLInfo> mDownLoadingList;
	private List<AppInfo> mFinishList = new ArrayList<>();
	private AppLDDao mDao;

	public AppDLManage() {
	}

	public static AppDLManage getInstance() {
		if (instance == null) {
			instance = new AppDLManage();
		}
		return instance;
	}

	public void init(Context context) {
		mDao = new AppLDDao(context);
		// Reloads the persisted downloads, so entries survive a restart; a null result is replaced
		// by an empty list.
		mDownLoadingList = mDao.getUsers();
		if (mDownLoadingList == null) {
			mDownLoadingList = new ArrayList<>();
		}
	}

	public void addDownLoad(AppDLInfo app) {
		// Duplicate check by package ignoring case: "com.A" and "com.a" count as the same app, and
		// the second add changes neither list nor database.
		if (isDownLoad(app.getAppPackage())) {
			Log.d(TAG, "addDownLoad this is exist  app=" + app.getAppPackage());
		} else {
			Log.d(TAG, "addDownLoad success app=" + app.getAppPackage());
			mDownLoadingList.add(app);
			mDao.addUser(app);
		}
	}

	/**
	 * Linear scan that stops at the first case-insensitive package match.
	 */
	public boolean isDownLoad(String appPkg) {
		for (AppDLInfo app : mDownLoadingList)
			if (app.getAppPackage().equalsIgnoreCase(appPkg))
				return true;
		return false;
	}

	/**
	 * Removes every entry with this download id from both the list and the database;
	 * iterator.remove keeps the loop from throwing ConcurrentModificationException.
	 */
	public void removeDownLoad(long id) {
		Iterator<AppDLInfo> iterator = mDownLoadingList.iterator();
		while (iterator.hasNext()) {
			AppDLInfo app = iterator.next();
			if (app.getDownloadId() == id) {
				iterator.remove();
				mDao.deleteUser(app);
				Log.d(TAG, "removeDwonLoad success app=" + app.getAppPackage());
			}
		}

		Log.d(TAG, "removeDwonLoad fail");
	}
	
	/**
	 * Same as the id overload, but matches by package ignoring case.
	 */
	public void removeDownLoad(String apppkg){
		Iterator<AppDLInfo> iterator = mDownLoadingList.iterator();
		while (iterator.hasNext()) {
			AppDLInfo app = iterator.next();
			if (app.getAppPackage().equalsIgnoreCase(apppkg)) {
				iterator.remove();
				mDao.deleteUser(app);
				Log.d(TAG, "removeDwonLoad success app=" + app.getAppPackage());
			}
		}

		Log.d(TAG, "removeDwonLoad fail");
	}

	/**
	 * Returns the first entry whose package matches ignoring case, or null if none does.
	 */
	public AppDLInfo getDownLoadByPkg(String packge) {
		for (AppDLInfo app : mDownLoadingList)
			if (app.getAppPackage().equalsIgnoreCase(packge)) {
				Log.d(TAG, "removeDwonLoad success app=" + app.getAppPackage());
				return app;
			}

		return null;
	}

	/**
	 * Finished apps are never written to the database, so this list starts empty after each
	 * restart.
	 */
	public void addFinish(AppInfo info) {
		if (isFinish(info.getAppPackage())) {
			Log.d(TAG, "addFinish this is exist  app=" + info.getAppPackage());
		} else {
			Log.d(TAG, "addFinish success app=" + info.getAppPackage());
			mFinishList.add(info);
		}
	}

	public boolean isFinish(String pkg) {
		for (AppInfo info : mFinishList) {
			if (info.getAppPackage().equalsIgnoreCase(pkg))
				return true;
		}
		return false;
	}

	public void removeFinishAll() {
		if (mFinishList != null) {
			mFinishList.clear();
		}
	}

	/**
	 * Returns 0 rather than throwing if the list is null.
	 */
	public int finishSize() {
		return (mFinishList == null) ? 0 : mFinishList.size();
	}
	
	/**
	 * TextUtils.equals treats two nulls as equal, so an entry with a null app id is removed when
	 * appId is null.
	 */
	public void removeFinish(String appId){
		Iterator<AppInfo> iterator = mFinishList.iterator();
		while (iterator.hasNext()) {
			AppInfo app = iterator.next();
			if (TextUtils.equals(app.getAppId(), appId)) {
				iterator.remove();
				Log.d(TAG, "removeFinish success app=" + app.getAppPackage());
			}
		}

		Log.d(TAG, "removeFinish fail");
	}
}
