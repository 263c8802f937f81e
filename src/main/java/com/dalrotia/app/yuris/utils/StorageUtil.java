/*
 * Works out where the app stores files and how much space is free there. A static block reads the
 * system vold.fstab once, when the class loads, into mVolds. getRootDir uses that list only when
 * external storage is not mounted. getFileType maps a file name to an int type, getFileDir maps
 * the type to a subfolder of the root, and the create variants also make the folder or the empty
 * file.
 */
package com.dalrotia.app.yuris.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.dalrotia.app.yuris.commons.FileCst;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class StorageUtil {

	/** 挂载点的缩写词，使用此词可识别vold.fstab中的挂载点信息 */
	private static final String DEV_MOUNT = "dev_mount";

	/**
	 * Filled once by the static block in file order and only read afterwards; it stays empty if
	 * the table can't be read.
	 */
	private static ArrayList<VoldFstab> mVolds = new ArrayList<VoldFstab>();

	static {
		BufferedReader reader = null;

		try {
			File file = new File(Environment.getRootDirectory()
					.getAbsoluteFile() + File.separator + "etc" + File.separator + "vold.fstab");

			reader = new BufferedReader(new FileReader(file));

			String line = null;

			while ((line = reader.readLine()) != null) {
				line = line.trim();

				if (!line.startsWith(DEV_MOUNT)) {
					continue;
				}

				// Fields are split on single spaces. For a line "dev_mount sdcard /mnt/sdcard auto
				// /sys/a:/sys/b" the label is sdcard, the mount point /mnt/sdcard, mPart auto, and
				// mSysfs holds two paths.
				String[] infos = line.split(" ");

				VoldFstab vold = new VoldFstab();

				vold.mLabel = infos[1];
				// Any text after the first colon in the mount field is dropped.
				vold.mMountPoint = infos[2].split(":")[0];

				if (infos.length > 3)
					vold.mPart = infos[3];

				if (infos.length > 4)
					vold.mSysfs = infos[4].split(":");

				mVolds.add(vold);
			}
		} catch (Exception e) {
			// A missing file, or a matching line with fewer than three fields, ends parsing here
			// and keeps the entries added before it.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getRootDir(Context context) {
		String root = null;

		String state = Environment.getExternalStorageState();

		// Mounted external storage wins. Otherwise the vold mount points are tried in table order,
		// and the first that exists and is readable and writable is taken.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			root = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			for (VoldFstab vold : mVolds) {
				File file = new File(vold.mMountPoint);

				if (file.exists() && file.canRead() && file.canWrite()) {
					root = file.getAbsolutePath();
					break;
				}
			}
		}

		// The last fallback is the app's private files directory; with no context the result stays
		// null, so the path methods built on it also return null.
		if (root == null) {
			if (context != null) {
				root = context.getFilesDir().getAbsolutePath();
			} else {
				LogUtil.e("Context is null");
			}
		}

		return root;
	}

	/**
	 * Matching is by suffix only, after lowercasing, so "a.JPG" gives 6 and a name with no listed
	 * suffix gives 0.
	 */
	public static int getFileType(String fileName) {
		int type = 0;

		if (!StringUtil.isBlank(fileName)) {
			fileName = fileName.toLowerCase();
		}

		if (fileName.endsWith(".png") || fileName.endsWith(".jpg")
				|| fileName.endsWith(".jpe") || fileName.endsWith(".jpeg")
				|| fileName.endsWith(".bmp") || fileName.endsWith(".gif")) {
			type = 6;
		} else if (fileName.endsWith(".mp4") || fileName.endsWith(".3gpp")
				|| fileName.endsWith(".m4a")) {
			type = 2;
		} else if (fileName.endsWith(".vid")) {
			type = 3;
		} else if (fileName.endsWith(".apk") || fileName.endsWith(".dex")) {
			type = 8;
		} else if (fileName.endsWith(".txt")) {
			type = 4;
		} else if (fileName.endsWith(".log")) {
			type = 5;
		} else if (fileName.endsWith(".rar") || fileName.endsWith(".zip")) {
			type = 9;
		} else if (fileName.endsWith(".db")) {
			type = 7;
		}

		return type;
	}

	public static String getFileDir(Context context, int type) {
		String fileDir = null;

		String root = getRootDir(context);

		if (!StringUtil.isEmpty(root)) {
			String append = null;

			// Type 1, and any value outside 0 and 2 to 9, falls to default, so no directory is
			// returned.
			switch (type) {
			case 0:
				append = FileCst.DIR_UNKNOWN;
				break;
			case 2:
				append = FileCst.DIR_AUDIO;
				break;
			case 3:
				append = FileCst.DIR_VIDEO;
				break;
			case 4:
				append = FileCst.DIR_TXT;
				break;
			case 5:
				append = FileCst.DIR_LOG;
				break;
			case 6:
				append = FileCst.DIR_IMAGE;
				break;
			case 7:
				append = FileCst.DIR_DATA;
				break;
			case 8:
				append = FileCst.DIR_APK;
				break;
			case 9:
				append = FileCst.DIR_ZIP;
				break;
			default:
				append = null;
				break;
			}

			if (!StringUtil.isBlank(append)) {
				fileDir = root + File.separator + append;
				// The folder is made here, so even the get variants create directories.
				FileUtil.makeFolders(fileDir);
			}
		}

		return fileDir;
	}

	public static String getFileDir(Context context, String fileName) {
		int type = getFileType(fileName);
		return getFileDir(context, type);
	}

	public static String createFileDir(Context context, int type) {
		String fileDir = getFileDir(context, type);

		// Returns null when FileUtil.makeFolders reports false, which covers the case where
		// getFileDir already returned null.
		if (!FileUtil.makeFolders(fileDir)) {
			fileDir = null;
		}

		return fileDir;
	}

	public static String createFileDir(Context context, String fileName) {
		int type = getFileType(fileName);
		return createFileDir(context, type);
	}

	public static String getFilePath(Context context, String fileName) {
		String filePath = null;

		String fileDir = getFileDir(context, fileName);

		if (!StringUtil.isEmpty(fileDir)) {
			filePath = fileDir + File.separator + fileName;
		}

		return filePath;
	}

	public static String createFilePath(Context context, String fileName) {
		String filePath = null;

		String fileDir = createFileDir(context, fileName);

		if (!StringUtil.isEmpty(fileDir)) {
			filePath = fileDir + File.separator + fileName;

			// A path is returned only when FileUtil.createFile reports success.
			if (!FileUtil.createFile(filePath)) {
				filePath = null;
			}
		}

		return filePath;
	}

	public static long getLeftSpace(String path) {
		long space = 0;

		if (StringUtil.isBlank(path)) {
			return space;
		}

		try {
			StatFs stat = new StatFs(path);

			// Both factors are long before the multiply, so a large volume can't overflow int:
			// 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000 bytes.
			final long blockSize = stat.getBlockSize();
			final long availableBlocks = stat.getAvailableBlocks();

			space = blockSize * availableBlocks;
		} catch (Exception e) {
			// Any StatFs failure returns 0, the same as a blank path.
			e.printStackTrace();
		}

		return space;
	}

	public static long getTotalSpace(String path) {
		long space = 0;

		if (StringUtil.isBlank(path)) {
			return space;
		}

		try {
			StatFs stat = new StatFs(path);

			final long blockSize = stat.getBlockSize();
			final long totalBlocks = stat.getBlockCount();

			space = blockSize * totalBlocks;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return space;
	}

	/**
	 * One parsed dev_mount entry; this class reads only mMountPoint.
	 */
	private static class VoldFstab {
		/** 挂载点的标签 */
		public String mLabel;

		/** 挂载目录 */
		public String mMountPoint;

		/**
		 * 挂载点信息，包括：<br>
		 * 分区号number等信息<br>
		 * 例如：partition=1
		 */
		public String mPart;

		/** sysfs 路径，例如 /sys/block/mmcblk0/... */
		public String[] mSysfs;
	}

}
