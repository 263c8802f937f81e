/*
 * Database row, mapped by ORMLite to table tbl_appdl, that records one app download: the app id,
 * name, package, saved file and the download id. The string constants give the column names, so
 * queries can refer to columns without repeating literals.
 */
package com.dalrotia.app.yuris.download;

import com.dalrotia.app.yuris.domain.vo.ActivityElementsVO;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_appdl")
public class AppDLInfo {
	/**
	 * Column name constants; each is used in the DatabaseField annotation of the field it names.
	 */
	public static final String APPID = "id";
	public static final String APPNAME = "appName";
	public static final String APPPKG = "appPackage";
	public static final String FILE = "file";
	public static final String DOWNLOADID = "downloadId";
	/**
	 * Primary key of the row (id = true), so each stored row has a distinct app id.
	 */
	@DatabaseField(columnName = APPID, id = true)
	private String appId;
	@DatabaseField(columnName = APPNAME)
	private String appName;
	@DatabaseField(columnName = APPPKG)
	private String appPackage;
	@DatabaseField(columnName = FILE)
	private String file;
	@DatabaseField(columnName = DOWNLOADID)
	private long downloadId;
	
	/**
	 * ORMLite builds rows read from the table through this no-argument constructor and then fills
	 * the fields.
	 */
	public AppDLInfo () {}
	
	public AppDLInfo (String appId, String appName, String appPkg, String file, long downloadId) {
		this.appId = appId;
		this.appName = appName;
		this.appPackage = appPkg;
		this.file = file;
		this.downloadId = downloadId;
	}
	
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	/**
	 * Takes app id, name and package from the VO; note the order here is file then download id,
	 * and the name is id, not downloadId.
	 */
	public AppDLInfo(ActivityElementsVO vo, String file, long id) {
		this.appId = vo.getAppId();
		this.appName = vo.getAppName();
		this.appPackage = vo.getAppPackage();
		this.downloadId = id;
		this.file = file;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}
	
}
