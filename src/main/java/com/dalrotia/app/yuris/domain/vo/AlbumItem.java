/*
 * One album picture with its full-size and thumbnail paths. Unlike the server VOs it is built with
 * setters rather than parsed, and it is not Serializable.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 相册中的一张图片(由MediaStore查询得来)；id为-1的是拍照入口。
 */
public class AlbumItem {

	private int id;
	/** 原图路径 */
	private String mImagePath;
	/** 缩略图路径 */
	private String thumbPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Named after the mImagePath field, hence the lower-case m after "get".
	 */
	public String getmImagePath() {
		return mImagePath;
	}

	public void setmImagePath(String mImagePath) {
		this.mImagePath = mImagePath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

}
