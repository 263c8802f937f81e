/*
 * Relative paths of the app's storage subfolders, each placed under one app folder.
 */
package com.dalrotia.app.yuris.commons;

import java.io.File;

/**
 * 存储根目录下各类文件的子目录(StorageUtil.getFileDir)。
 */
public class FileCst {

	/**
	 * Ends with the separator, so each constant reads like "Yuris/image" and can be appended to a
	 * storage root without adding another one.
	 */
	private static final String DIR_APP = "Yuris" + File.separator;

	public static final String DIR_UNKNOWN = DIR_APP + "unknown";
	public static final String DIR_AUDIO = DIR_APP + "audio";
	public static final String DIR_VIDEO = DIR_APP + "video";
	public static final String DIR_TXT = DIR_APP + "txt";
	public static final String DIR_LOG = DIR_APP + "log";
	public static final String DIR_IMAGE = DIR_APP + "image";
	public static final String DIR_DATA = DIR_APP + "data";
	public static final String DIR_APK = DIR_APP + "apk";
	public static final String DIR_ZIP = DIR_APP + "zip";

}
