/*
 * Creates, writes, deletes and tests files and folders by path, reporting each outcome as a
 * boolean instead of throwing. createFile builds missing parents through makeFolders, writeFile
 * closes the stream it was given, and deleteFile treats a blank or absent path as already deleted.
 */
package com.dalrotia.app.yuris.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * 创建文件（必要时连同上级目录）。
	 * @return 调用后文件存在为true
	 */
	public static boolean createFile(String path) {
		if (StringUtil.isBlank(path)) {
			return false;
		}
		File file = new File(path);
		if (file.isFile()) {
			return true;
		}
		File parent = file.getParentFile();
		if (parent != null && !makeFolders(parent.getAbsolutePath())) {
			return false;
		}
		try {
			// createNewFile is false when the file already appeared, so isFile decides; a
			// directory at path still gives false.
			return file.createNewFile() || file.isFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 把输入流写入文件（覆盖），写完关闭输入流。
	 * @return 写入成功为true
	 */
	public static boolean writeFile(String path, InputStream in) {
		if (StringUtil.isBlank(path) || in == null) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams close on every path, so in must not be used after the call.
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	/**
	 * 删除文件或目录（目录连同其内容）
	 */
	public static boolean deleteFile(String path) {
		if (StringUtil.isBlank(path)) {
			return true;
		}
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File f : children) {
					// Children go first because File.delete fails on a non-empty directory; a
					// failing child is ignored here but then makes the final delete return false.
					deleteFile(f.getAbsolutePath());
				}
			}
		}
		return file.delete();
	}

	public static boolean isFileExist(String path) {
		if (StringUtil.isBlank(path)) {
			return false;
		}
		return new File(path).isFile();
	}

	/**
	 * 创建目录（连同上级目录）。
	 * @return 调用后目录存在为true；空路径为false
	 */
	public static boolean makeFolders(String dir) {
		if (StringUtil.isBlank(dir)) {
			return false;
		}
		File folder = new File(dir);
		return folder.isDirectory() || folder.mkdirs();
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
