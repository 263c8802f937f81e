/*
 * Callbacks through which a download reports total size, byte progress, completion and failure.
 */
package com.dalrotia.app.yuris.update;

public interface IDownloadListener {
	// 总共要下载多少（字节）
	public void setFileSize(int fileSize);

	// 目前下载的进度（字节）
	public void setCurrentSize(int byteLength);

	// 下载结束
	public void onFinish();

	// 下载失败
	public void onError();

	public void onInstall();
}
