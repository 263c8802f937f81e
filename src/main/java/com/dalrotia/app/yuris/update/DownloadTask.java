/*
 * Downloads an update file over HTTP into savePath, resumes a partial file with a Range request,
 * and reports to its listeners. onPreExecute runs on the UI thread, announces the expected size
 * and decides whether to resume, create or delete the file. doInBackground opens the connection
 * and hands the stream to download, which appends chunks and reports the running byte count.
 * onPostExecute accepts the result only if the count matched inSize and the file's MD5 matches
 * inMd5, then calls onFinish or onError on every listener. isContinue and fileLength carry the
 * resume decision from the first step into the later ones.
 */
package com.dalrotia.app.yuris.update;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.dalrotia.app.yuris.utils.MD5Utils;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载结束后进行状态提示
 * */
public class DownloadTask extends AsyncTask<String/* 下载地址 */, Integer, Integer/* 返回结果 */> {

	private static final String TAG = "DownloadTask";
	public static final int READ_TIME_OUT = 10 * 1000;

	public static final int CONNECT_TIME_OUT = 10 * 1000;

	public static final int SUCCESS = 200;
	public static final int ERROR = 400;

	/**
	 * Expected total size and MD5; the download counts as complete only when both match.
	 */
	private final int inSize;
	private final String inMd5;

	private URL mURL = null;
	private HttpURLConnection mConnection = null;

	private InputStream mInput;
	private boolean isContinue = false;
	private int mLength;
	private int fileLength = 0;

	private final String savePath;

	private File file;
	/**
	 * Null entries are skipped when broadcasting; listeners added after execute miss the
	 * setFileSize call made in onPreExecute.
	 */
	private final List<IDownloadListener> listeners;

	private boolean isProcess = false;
	private boolean isCancel = false;

	public DownloadTask(String md5, int size, String savePath, IDownloadListener listener) {
		this.inMd5 = md5;
		this.inSize = size;
		this.isCancel = false;
		this.savePath = savePath;
		listeners = new ArrayList<IDownloadListener>(2);

		if (listener != null) {
			listeners.add(listener);
		}

		// Set at construction, so isProcess reports true until onPostExecute, even before the task
		// is executed.
		isProcess = true;
	}
	
	public DownloadTask(String md5, int size, String savePath) {
		this(md5, size, savePath, null);
	}
	
	public void addListener(IDownloadListener listener) {
		listeners.add(listener);
	}

	public void setFileSize(int fileSize) {
		if (listeners != null && listeners.size() > 0) {
			for (IDownloadListener listener : listeners) {
				if (listener != null) {
					listener.setFileSize(fileSize);
				}
			}
		}
	}

	/**
	 * Called from the worker thread for every chunk, so listeners receive it off the UI thread.
	 */
	public void setCurrentSize(int byteLength) {
		if (listeners != null && listeners.size() > 0) {
			for (IDownloadListener listener : listeners) {
				if (listener != null) {
					listener.setCurrentSize(byteLength);
				}
			}
		}
	}

	public void onError() {
		if (listeners != null && listeners.size() > 0) {
			for (IDownloadListener listener : listeners) {
				if (listener != null) {
					listener.onError();
				}
			}
		}
	}

	public void onFinish() {
		if (listeners != null && listeners.size() > 0) {
			for (IDownloadListener listener : listeners) {
				if (listener != null) {
					listener.onFinish();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {

		System.out.println("下载准备");

		setFileSize(inSize);
		file = new File(savePath);
		if (!file.exists()) {
			file.getParentFile().mkdirs();

			try {
				file.createNewFile();
			} catch (IOException e) {
				System.out.println("下载异常：>> create file exception" + e.getMessage());
			}
		} else {
			// Example: with inSize 1000, a 400-byte file resumes from byte 400, a file of 1000
			// bytes or more is deleted, and an empty file is kept and written from the start.
			if (file.length() > 0 && file.length() < inSize) {
				isContinue = true;
				fileLength = (int) file.length();
				Log.d(TAG, ">> 断点续传：" + fileLength);
			} else if (file.length() > 0) {
				file.delete();
			}
		}
	}

	@Override
	protected Integer doInBackground(String... params) {

		String url = params[0];
		System.out.println("下载地址：>> download apk url:" + url);
		if (StringUtil.isBlank(url)) {
			System.out.println("下载异常： >> 下载地址为空");
			return ERROR;
		}

		try {
			mURL = new URL(url);
			mConnection = (HttpURLConnection) mURL.openConnection();
			mConnection.setConnectTimeout(CONNECT_TIME_OUT);
			mConnection.setReadTimeout(READ_TIME_OUT);

			// 判断是否是断点续传
			if (isContinue) {
				mConnection.setRequestProperty("Range", "bytes=" + fileLength + "-");
			}

			mConnection.connect();

			int respCode = mConnection.getResponseCode();
			// A 206 reply appends to the file. A 200 reply means the whole body is coming, so
			// isContinue is cleared and the file is rewritten from zero.
			if (respCode == HttpURLConnection.HTTP_OK || respCode == HttpURLConnection.HTTP_PARTIAL) {
				if (respCode == HttpURLConnection.HTTP_OK) {
					isContinue = false;
				}
				mLength = mConnection.getContentLength();
				// A missing or zero Content-Length fails the download, since getContentLength
				// returns -1 when the length is unknown.
				if (mLength > 0) {
					mInput = mConnection.getInputStream();
					if (mInput != null) {

						return download(mInput, mLength);

					} else {
						System.out.println("下载异常：>> GET INPUTSTREAM ERROR");
						return ERROR;
					}
				} else {
					System.out.println("下载异常：>> GET CONTENTLENGTH IS 0");
					return ERROR;
				}
			} else {
				System.out.println("下载异常：>> GET RESPONSE ERROR " + respCode);
				return ERROR;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			System.out.println("下载异常：>> URL [" + url + "] MalformedURLException");
			return ERROR;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, ">> URL [" + url + "] IOException");
			System.out.println("下载异常：>> URL [" + url + "] IOException");
			return ERROR;
		} finally {

			// Runs on every return path, closing the stream and dropping the connection.
			if (mInput != null) {
				try {
					mInput.close();
				} catch (IOException e) {
					System.out.println("下载异常：>> 关闭输入流失败");
				}
			}

			mLength = 0;
			if (mConnection != null) {
				mConnection.disconnect();
			}
			mConnection = null;
			mURL = null;
		}
	}
	
	private int download(InputStream inStream, int contentLength) {
		FileOutputStream output = null;
		int body = 0;
		
		try {
			
			AtomicLong lastRecvTime = new AtomicLong(System.currentTimeMillis());
			// Counting from the bytes already on disk keeps progress and the final check about the
			// whole file, e.g. 400 resumed plus 600 read gives 1000.
			body = isContinue ? (int) file.length() : 0;
			
			// 是否是断点续传
			output = new FileOutputStream(file, isContinue);
			byte[] buffer = new byte[2048];
	
			// 读取http数据
			while (true) {
				int len = inStream.read(buffer);
				if (len == -1) {
					break;
				}

				// Cancel stops reading; unless the count already equals inSize, the size check
				// below then returns ERROR.
				if (isCancel) {
					Log.d(TAG, ">> cancel download");
					break;
				}
				
				// If more than READ_TIME_OUT has passed since the previous chunk, this returns
				// ERROR without writing the chunk just read.
				if ((System.currentTimeMillis() - lastRecvTime.get()) > READ_TIME_OUT) {
					Log.e(TAG, ">> read timeout");
					return ERROR;
				}
				
				body += len;

				output.write(buffer, 0, len);
				output.flush();
				lastRecvTime.set(System.currentTimeMillis());
				setCurrentSize(body);
				
			}
		}catch(IOException e) {
			e.printStackTrace();
			Log.d(TAG, ">> IOException=" + e.getMessage());
			return ERROR;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					Log.w(TAG, ">> close fos exception");
				}
			}
		}
		
		Log.d(TAG, ">> body=" + body);
		// The total is compared with inSize, not contentLength, so a resumed reply must complete
		// the file exactly.
		if(body == inSize) {
			return SUCCESS;
		} else {
			return ERROR;
		}
	}

	public void setIsCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(Integer result) {

		System.out.println("下载结束...");
		this.isProcess = false;

		if (result == SUCCESS) {
			isContinue = false;
			fileLength = 0;

			// A checksum mismatch deletes the file, so the next attempt downloads from scratch
			// instead of resuming.
			if (!checkMD5(this.savePath)) {
				System.out.println("安装失败：>>> 文件MD5校验失败，需要重新下载");
				onError();
				File file = new File(savePath);
				file.delete();
			} else {
				// 下载成功，进行安装提示
				Log.d(TAG, ">> finished download");
				onFinish();
			}
		} else {
			System.out.println("安装失败：>>> download error");
			onError();
		}
	}

	private boolean checkMD5(String savePath) {
		return inMd5.equalsIgnoreCase(MD5Utils.md5sum(savePath));
	}

	/**
	 * True only for MEDIA_MOUNTED, so read-only storage counts as absent.
	 */
	public static boolean isSDCardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public boolean isProcess() {
		return isProcess;
	}

}
