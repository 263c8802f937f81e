/*
 * Reads and writes AppDLInfo rows, keyed by a String id, through an ORMLite Dao taken from the
 * shared DataBaseHelper. Each SQLException is printed and then becomes either a no-op or a null
 * result.
 */
package com.dalrotia.app.yuris.db;

import android.content.Context;

import com.dalrotia.app.yuris.download.AppDLInfo;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class AppLDDao {
	
	private DataBaseHelper mHelper = null;
	private Dao<AppDLInfo, String> mDao;
	
	@SuppressWarnings("unchecked")
	public AppLDDao(Context context){
		// If getDao throws, mDao stays null, so later calls fail with a NullPointerException
		// instead of a caught SQLException.
		mHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
		try {
			mDao = mHelper.getDao(AppDLInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void addUser(AppDLInfo info){
		if ( null != info ) {
			try {
				// Inserts when no row has this id and otherwise overwrites it; a null info is
				// skipped.
				mDao.createOrUpdate(info);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public AppDLInfo getUser(String uid){
		// A null result covers three cases: a uid that StringUtil.isBlank flags, no matching row,
		// or a query error.
		if ( StringUtil.isBlank(uid) ) {
			return null;
		}
		
		try {
			AppDLInfo user = mDao.queryForId(uid);
			if ( null != user ) {
				return user;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public List<AppDLInfo> getUsers(){
		try {
			return mDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void deleteUser(AppDLInfo userInfo){
		try {
			mDao.delete(userInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
