/*
 * Upgrade information as Gson fills it. The getters feed a DownloadVO. Numeric fields default to 0
 * when missing. osMinVer stays a string, so it must be parsed before comparing it with SDK_INT.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 版本升级信息
 */
public class UpgradeVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 安装包地址 */
	private String url;
	/** 安装包MD5 */
	private String md5;
	/** 安装包大小(字节) */
	private int fileSize;
	/** 新版本号 */
	private int version;
	/** 新版本名 */
	private String name;
	/** 升级说明 */
	private String msg;
	/** 强制升级的最低系统版本(SDK_INT) */
	private String osMinVer;
	/** 1为强制升级 */
	private int forceUpdate;

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getVersion() {
		return version;
	}

	public String getName() {
		return name;
	}

	public String getMsg() {
		return msg;
	}

	public String getOsMinVer() {
		return osMinVer;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

}
