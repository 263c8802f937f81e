/*
 * Image helpers that work from a file path or a loaded bitmap. getBitmapDegree gives the EXIF turn
 * of a photo, which rotateBitmapByDegree can apply to set its pixels upright. getImageInfo reads
 * the size without allocating pixels.
 */
package com.dalrotia.app.yuris.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {

	/**
	 * 读取图片EXIF中的旋转角度（0/90/180/270）
	 */
	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Mirrored or transposed orientations, a missing tag and an unreadable file all give
			// 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 只解码边界，得到图片的 {宽, 高}
	 */
	public static int[] getImageInfo(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Both values are -1 when the file can't be decoded.
		return new int[] { opts.outWidth, opts.outHeight };
	}

	/**
	 * 按角度旋转图片；旋转成功时回收原图
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		if (bm == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap result = bm;
		try {
			result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// After an OutOfMemoryError, result is still bm, which is returned unrotated and not
		// recycled; in every other case the caller must no longer use bm.
		if (result != bm) {
			bm.recycle();
		}
		return result;
	}
}
