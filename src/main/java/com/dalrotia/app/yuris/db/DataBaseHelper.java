/*
 * Opens the app's SQLite file through ORMLite and keeps the UserInfoVO and AppDLInfo tables; an
 * upgrade discards both tables and rebuilds them empty.
 */
package com.dalrotia.app.yuris.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.download.AppDLInfo;
import com.dalrotia.app.yuris.utils.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
	
	private static final String DB_NAME = "hotshop.db";

	/**
	 * Passed to the superclass; raising it makes Android call onUpgrade on installs that hold an
	 * older version.
	 */
	private static int DB_VERSION = 1003;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			LogUtil.e("drop user table");
			// A SQLException is only logged, so if this createTable fails the AppDLInfo table is
			// not created either.
			TableUtils.createTable(connectionSource, UserInfoVO.class);
			LogUtil.e("drop appdl table");
			TableUtils.createTable(connectionSource, AppDLInfo.class);
		} catch (SQLException e) {
			LogUtil.e("create database error");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LogUtil.e("drop user table");
			// The true flag makes dropTable ignore errors such as a missing table. oldVersion and
			// newVersion are never checked, so every upgrade loses all stored rows.
			TableUtils.dropTable(connectionSource, UserInfoVO.class, true);
			LogUtil.e("drop appdl table");
			TableUtils.dropTable(connectionSource, AppDLInfo.class, true);
			
			// Runs only when both drops succeed without throwing; otherwise the error is logged
			// and the tables are not recreated.
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			LogUtil.e("update database error");
		}
	}
	
	@Override
	public void close() {
		super.close();
    }
}
