/*
 * Reads and writes UserInfoVO rows, keyed by a String id, through an ORMLite Dao from the shared
 * DataBaseHelper. SQLExceptions are printed and become no-ops or null results, and clear is built
 * on top of getUsers.
 */
package com.dalrotia.app.yuris.db;

import android.content.Context;

import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class UserDao {
	
	private DataBaseHelper mHelper = null;
	private Dao<UserInfoVO, String> mDao;
	
	@SuppressWarnings("unchecked")
	public UserDao(Context context){
		mHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
		try {
			// On failure mDao remains null, so later calls throw a NullPointerException instead of
			// being caught.
			mDao = mHelper.getDao(UserInfoVO.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void addUser(UserInfoVO info){
		if ( null != info ) {
			try {
				mDao.createOrUpdate(info);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public UserInfoVO getUser(String uid){
		// Returns null for a uid that StringUtil.isBlank flags, for a missing row, and on a query
		// error.
		if ( StringUtil.isBlank(uid) ) {
			return null;
		}
		
		try {
			UserInfoVO user = mDao.queryForId(uid);
			if ( null != user ) {
				return user;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public List<UserInfoVO> getUsers(){
		try {
			// A null result signals a query error, while an empty list means the table has no
			// rows.
			return mDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void deleteUser(UserInfoVO userInfo){
		if ( null != userInfo ) {
			try {
				mDao.delete(userInfo);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void clear() {
		// Reads every row and then deletes that same collection; an empty table or a failed read
		// leaves nothing to delete.
		List<UserInfoVO> list = getUsers();
		if ( null != list ) {
			try {
				if ( list.size() > 0 )
					mDao.delete(list);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

}
