/*
 * Immutable description of a package to download: every field is set once in the constructor, and
 * there are no setters.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 待下载的新版本安装包，由UpgradeVO生成。
 */
public class DownloadVO {

	private String md5;
	private String url;
	/**
	 * An int, so package sizes must stay below 2^31 bytes.
	 */
	private int fileSize;
	private int newVersionCode;
	private String newVersionName;
	private String msg;
	private boolean forceUpgrade;

	/**
	 * The first two parameters are both Strings (md5, then url), so the compiler will not catch
	 * them being passed in the wrong order.
	 */
	public DownloadVO(String md5, String url, int fileSize, int newVersionCode,
			String newVersionName, String msg, boolean forceUpgrade) {
		this.md5 = md5;
		this.url = url;
		this.fileSize = fileSize;
		this.newVersionCode = newVersionCode;
		this.newVersionName = newVersionName;
		this.msg = msg;
		this.forceUpgrade = forceUpgrade;
	}

	public String getMd5() {
		return md5;
	}

	public String getUrl() {
		return url;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getNewVersionCode() {
		return newVersionCode;
	}

	public String getNewVersionName() {
		return newVersionName;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isForceUpgrade() {
		return forceUpgrade;
	}

}
