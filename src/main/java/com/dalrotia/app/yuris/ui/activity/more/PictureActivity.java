/*
 * Lets the user either take a new photo or pick one image from the device's media store, and
 * returns the chosen file path to the caller as a single-entry "FILE_LIST" string list with
 * RESULT_OK. initPreData reads the intent extras and the album remembered in preferences,
 * initViews builds the grid adapter, and initDatas puts a camera entry at position 0 and starts
 * loadData, which queries MediaStore on a new thread and hands the rows to submit to be appended.
 * initViews must run before initDatas and loadData, because both use mAdapter. Camera results
 * (request 201) are downscaled, rotated and re-encoded into a new file. Album results (request
 * 200) switch to a new bucket, save it and reload the grid.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.AlbumItem;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.adapter.PictureAdapter;
import com.dalrotia.app.yuris.ui.dialog.TipDialog;
import com.dalrotia.app.yuris.utils.BitmapUtils;
import com.dalrotia.app.yuris.utils.FileUtil;
import com.dalrotia.app.yuris.utils.SettingsPreferences;
import com.dalrotia.app.yuris.utils.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片组件,多选或单选
 * 
 */
public class PictureActivity extends BaseActivity implements
		AbsListView.OnScrollListener, BaseActivity.OnBackListener {

	/**
	 * 操作中
	 */
	private static final int DIALOG_PROCESS = 3;
	/** 缓存刷新中 */
	private static final int DIALOG_LOADING = 4;
	/** upload pic */
	private static final int DIALOG_UPLOAD_PIC = 2;
	/**
	 * The camera writes to this one fixed name through getImageURI, so every capture reuses the
	 * same path; the file is deleted after a capture is processed or cancelled.
	 */
	public static final String TMP_TAKEPHOTO_NAME = "takephoto_name.jpg";


	/**
	 * 默认压缩比例
	 */
	public static final int PICTURE_COMPRESS_RATE = 90;
	/**
	 * 是否多选
	 */
	public static final String MUTI_CHECK = "MUTI_CHECK";

	/**
	 * 最大图片数
	 */
	public static final String MAX_FILE_ALLOW = "MAX_IMAGE";
	/** 前条 相册ID */
	private long lastBucketId = 0;
	/** 前条 相册项 数量 */
	private int lastBucketCount = 0;
	/** 前条 相册名字 */
	private String lastBucketName = "所有图片";
	private GridView mGridView;
	private PictureAdapter mAdapter;
	private boolean isMutiCheck = true;
	/**
	 * Starts at MAX_FILES and is replaced by the MAX_FILE_ALLOW extra; it is only passed on to
	 * PictureAdapter.
	 */
	private int maxImages = MAX_FILES;
	public static final int MAX_FILES = 9;
	private SettingsPreferences mPeferences;
	/**分页加载视图*/
	private View mLoadingView;
	/** 压缩图片最大宽度 */
	private static final int PRODUCT_IMAGE_MAX_WIDTH = 800;
	private LinearLayout nextLl;
	/**
	 * item click 监听器
	 */
	private AdapterView.OnItemClickListener gridclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 always holds the camera entry (id -1) added by initDatas, so tapping it
			// starts the camera instead of picking an image.
			if (position == 0) {
				takePhoto();
			} else {
				ArrayList<AlbumItem> list = (ArrayList<AlbumItem>) mAdapter
						.getData();
				// Skips taps on positions past the adapter's current list, for example after the
				// list has been cleared.
				if (list.size() > position) {
					AlbumItem item = list.get(position);
					// A tap returns this one path at once, even when multi-check is enabled.
					nextStep(item.getmImagePath());
				}
			}
		}
	};
	/**
	 * 当前滚动条页数
	 */
	protected int mCurrentPageIndex = 0;

	protected final int MAX_ROWS = 100;
	/**
	 * 当前滚动条状态
	 */
	protected int mScrollState;
	/**
	 * 滚动条的最后可见位置
	 */
	protected int mLastVisibleIndex;
	/**
	 * 滚动条总数量
	 */
	protected int mCurrentItemCount = 0;
	/**
	 * 滚动条当前显示的数量
	 */
	protected int mVisiableItemCount = 0;
	/**
	 * 加载动画
	 */
	Animation mAnimation = null;


	/**
	 * Registering as the back listener sends title-bar back presses to onBack, which cancels the
	 * result.
	 */
	@Override
	protected void initTop() {
		enableLeftDrawable(true);
		enableNormalTitle(true, R.string.common_select_pic);
		setOnBackListener(this);
	}

	/**
	 * Each known id maps to a TipDialog that cannot be cancelled, so it stays up until
	 * removeDialog is called, as nextStep does for DIALOG_PROCESS. Unknown ids fall through to the
	 * superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		case DIALOG_UPLOAD_PIC:
			TipDialog dialogUpload = new TipDialog(this,
					getString(R.string.toast_uploading));
			dialog = dialogUpload;
			dialogUpload.setCancelable(false);
			break;
		case DIALOG_PROCESS:
			TipDialog processDialog = new TipDialog(this,
					getString(R.string.toast_request_ing));
			processDialog.setCancelable(false);
			dialog = processDialog;
			break;
		case DIALOG_LOADING:
			TipDialog loadingDialog = new TipDialog(this,
					getString(R.string.toast_loading));
			loadingDialog.setCancelable(false);
			dialog = loadingDialog;
			break;

		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	public void initLayouts() {
		setContentView(R.layout.components_activity_picture);
	}

	/**
	 * When an extra is missing, multi-check defaults to true and the limit defaults to MAX_FILES.
	 */
	@Override
	protected void initPreData() {
		if (getIntent() != null) {
			isMutiCheck = getIntent().getBooleanExtra(MUTI_CHECK, true);
			maxImages = getIntent().getIntExtra(MAX_FILE_ALLOW, MAX_FILES);
		}
		// firstUse must run first because it assigns mPeferences. getLastBucketId checks that
		// field for null, and without it lastBucketId would stay 0, which means "all images".
		firstUse();
		getLastBucketId();
	}

	/**
	 * 首次加载
	 */
	private void firstUse() {
		
		mPeferences = mApplication.getPreferences();
		// The flag defaults to true and is switched to false on the first run.
		Boolean albums = (Boolean) mPeferences.getData(
				"FIRST_USE_PICTURE_COMPONENTS", true);
		if (albums) {
			mPeferences.saveData(
					"FIRST_USE_PICTURE_COMPONENTS", false);
		} 
	}

	/**
	 * 获取上次所取图片
	 */
	private void getLastBucketId() {
		if (mPeferences != null) {
			// A stored id of 0, which is also the default, makes initDatas and loadData take the
			// "all images" path.
			Long bucketId = (Long) mPeferences.getData(
					"LAST_BUCKET_ID", 0L);
			lastBucketId = bucketId;
			String buckName = (String) mPeferences.getData(
					"LAST_BUCKET_NAME",
					getString(R.string.common_album_all_tip));
			lastBucketName = buckName;
		}
	}

	@Override
	public void initViews() {
		mLoadingView = findViewById(R.id.grid_bottom_loading);
		nextLl = (LinearLayout) findViewById(R.id.next_ll);
		mGridView = (GridView) findViewById(R.id.picture_grid);
		// isMutiCheck and maxImages must already hold their intent values here, because the
		// adapter receives them only at construction.
		mAdapter = new PictureAdapter(this, isMutiCheck, maxImages);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(gridclick);
		nextLl.setOnClickListener(this);
	}

	/**
	 * Shows the processing dialog and builds the result list on a new thread, then passes the rest
	 * to submit. That step clears the adapter, removes the dialog, sets RESULT_OK with the single
	 * path and finishes.
	 */
	private void nextStep(final String imagePath) {
		showDialog(DIALOG_PROCESS);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<String> list = new ArrayList<String>();
				list.add(imagePath);
				PictureActivity.this.submit(new Runnable() {
					@Override
					public void run() {
						if (mAdapter != null) {
							mAdapter.clear();
						}
						removeDialog(DIALOG_PROCESS);
						Intent i = new Intent();
						i.putStringArrayListExtra(
								"FILE_LIST", list);
						setResult(RESULT_OK, i);
						finish();
					}
				});
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground resets the result to cancelled, so leaving without a pick
		// reports RESULT_CANCELED. The picking paths call setResult(RESULT_OK) afterwards.
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdapter.clear();
		// Nulling the adapter makes a loadData callback that arrives late skip adding its items,
		// because of the null check there.
		mAdapter = null;
		mGridView = null;
	}

	@Override
	public void initDatas() {
		// The total count is queried only for "all images". For a chosen bucket, lastBucketCount
		// comes from the album result in onActivityResult.
		if (lastBucketId == 0L) {
			lastBucketCount = getCount(this);
		}
		Log.d(TAG, "------> lastBucketCount=" + lastBucketCount);
		Log.d(TAG, "------> lastBucketName=" + lastBucketName);
		enableSubTitle(true, getString(R.string.common_choose_images),
				lastBucketName);
		List<AlbumItem> list = new ArrayList<AlbumItem>();
		AlbumItem item = new AlbumItem();
		// 拍照入口项
		item.setId(-1);
		// The camera entry is inserted before any media rows, so media items start at adapter
		// position 1.
		list.add(0, item);
		mAdapter.addItems(list);
		loadData();
	}

	/**
	 * Shows the footer spinner, runs the MediaStore query on a new thread using the overload
	 * picked by lastBucketId, and then, through submit, appends the rows and advances
	 * mCurrentPageIndex. loading(false) runs even when nothing was found.
	 */
	private void loadData() {
		loading(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<AlbumItem> list;
				if (lastBucketId == 0L) {// 加载所有图片
					list = getAlbums(PictureActivity.this);
				} else {
					list = getAlbums(PictureActivity.this, lastBucketId);
				}
				submit(new Runnable() {
					@Override
					public void run() {
						if (list != null && list.size() > 0) {
							if (mAdapter != null) {
								mAdapter.addItems(list);
								mCurrentPageIndex++;
							}
						}
						loading(false);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 201 comes from takePhoto. Request 200 carries the album choice. Request 3 reads
		// the same temporary photo path. super is called for every code.
		switch (requestCode) {
		case 201:// 拍照返回
			String fileName;
			File file;
			if (resultCode == RESULT_OK) {
				// The camera wrote here because takePhoto passed this same URI as EXTRA_OUTPUT.
				fileName = getImageURI().getPath();
				file = new File(fileName);
				if (file == null || !file.exists()) {
					return;
				}
				final int degree = BitmapUtils.getBitmapDegree(file.getAbsolutePath());
				Log.d(TAG, "-------> 图片旋转角度:" + degree);

				// A timestamped name gives each capture its own output file, while the shared
				// temporary file is removed later.
				final File outFile = new File(StorageUtil.getFilePath(this, System.currentTimeMillis()+".jpg"));
				if (!outFile.exists()) {
					try {
						outFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				//处理被压缩，为了安全起见，我们这也压缩一次
				Bitmap bm =null;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				int[] values = BitmapUtils.getImageInfo(file.getAbsolutePath());
				// Integer division by 800 on each of the two dimensions from getImageInfo, keeping
				// the larger ratio. For example, 3264 and 2448 give 4 and 3, so inSampleSize is 4
				// and the decoded size is about 816×612. Images smaller than 800 give 0, which
				// BitmapFactory treats as 1, and values that are not powers of two are rounded
				// down to one.
				int xScale = values[0] / PRODUCT_IMAGE_MAX_WIDTH;
				int yScale = values[1] / PRODUCT_IMAGE_MAX_WIDTH;
				opts.inSampleSize = (xScale <= yScale ? yScale : xScale);
				bm = BitmapFactory.decodeFile(file.getAbsolutePath(),opts);
				//按拍摄角度旋转图片
				if (degree>0){
					bm = BitmapUtils.rotateBitmapByDegree(bm,degree);
				}

				// 压缩图片大小
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// If decoding returned null, nothing is compressed and the stream stays empty, so
				// an empty byte array is written.
				if (bm!=null)
					bm.compress(Bitmap.CompressFormat.JPEG, PICTURE_COMPRESS_RATE, stream);
				try {
					//获得输出流对象
					FileOutputStream fos = new FileOutputStream(outFile,false);
					//可以看到使用的是输出流对象的write()方法，该方法原型是FileOutputStream.write(byte[] bytes)
					fos.write(stream.toByteArray());
					fos.flush();
					stream.close();
					fos.close();
					//保存上传文件
					if(outFile != null && outFile.exists()) {
						Log.d(TAG, ">>>>>> startPhotoZoom file.length="
								+ outFile.length());
						Log.d(TAG, ">>>>>> 输出的文件绝对路径＝"
								+ outFile.getAbsolutePath()
								+ ",文件大小="
								+ outFile.length());
						ArrayList<String> fileList = new ArrayList<String>();
						fileList.add(outFile.getAbsolutePath());
						Intent i = new Intent();
						i.putStringArrayListExtra("FILE_LIST",
								fileList);
						setResult(RESULT_OK, i);
					}else{//删除文件
						FileUtil.deleteFile(file.getAbsolutePath());
						setResult(RESULT_CANCELED);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				//释放空间
				if (bm!=null&&!bm.isRecycled()){
					bm.recycle();
				}
				System.gc();
				//删除压缩过的图片
				if (file.exists() && file.length() > 0) {
					Log.d(TAG, "------> delete file from local="
							+ file.getAbsolutePath());
					// 操作成功后,删除本地图片
					FileUtil.deleteFile(file.getAbsolutePath());
				}
				// finish runs after setResult, so the caller receives the FILE_LIST set above, or
				// a cancel.
				finish();
			} else if (resultCode == RESULT_CANCELED) {
				Log.d(TAG, "------> delete from carme when cancel ");
				// The camera may leave a file at the temporary path even on cancel. Only a
				// non-empty file is deleted.
				fileName = getImageURI().getPath();
				file = new File(fileName);
				if (file.exists() && file.length() > 0) {
					// 取消拍照后,删除本地图片
					FileUtil.deleteFile(fileName);
				}
			}
			break;
		case 200:
			if (resultCode == RESULT_OK) {// 选择相册
				// Choosing an album restarts paging. The id, count and name go into both the
				// fields and the preferences, so getLastBucketId reopens this album on the next
				// launch.
				mCurrentPageIndex = 0;
				if (data != null) {
					Bundle b = data.getExtras();
					if (b != null) {
						lastBucketId = b.getLong("LAST_BUCKET_ID");
						lastBucketCount = b
								.getInt("LAST_ALBUM_ITEM_COUNT");
						lastBucketName = b
								.getString("LAST_BUCKET_NAME");
						if (mPeferences != null) {
							mPeferences.saveData(
									"LAST_BUCKET_ID",
									lastBucketId);
							mPeferences.saveData(
									"LAST_ALBUM_ITEM_COUNT",
									lastBucketCount);
							mPeferences.saveData(
									"LAST_BUCKET_NAME",
									lastBucketName);
						}
						
						enableNormalTitle(true, lastBucketName);
						// Clearing before initDatas matters because initDatas adds the camera
						// entry again; without the clear, the grid would hold two camera entries
						// and the old rows.
						mAdapter.clear();
						initDatas();
					}
				}

			} else {
				Log.d("PictureActivity", ">>>>>>>  cancel ");
			}
			break;
		case 3:
			// Reads the shared temporary photo path. This branch only sets the result and does not
			// finish.
			if (resultCode == RESULT_OK) {
				file = new File(getImageURI().getPath());
				if (file.exists()) {
					Log.d(TAG, ">>>>>> 文件绝对路径＝" + file.getAbsolutePath()
							+ ",文件大小=" + file.length());
					ArrayList<String> fileList = new ArrayList<String>();
					fileList.add(file.getAbsolutePath());
					Intent i = new Intent();
					i.putStringArrayListExtra("FILE_LIST",
							fileList);
					setResult(RESULT_OK, i);
				} else {
					setResult(RESULT_CANCELED);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根于相册ID,获取指定相册的图片
	 * 
	 * @param context
	 * @param bucketId
	 * @return
	 */
	public List<AlbumItem> getAlbums(Activity context, long bucketId) {
		// Queries one bucket's images, newest modified first, and keeps only rows whose DATA path
		// still exists on disk. A null cursor or a query error lands in the catch, which logs it
		// and returns the items collected so far, possibly none.
		Log.d(TAG, "------> album.mCurrentPageIndex=" + mCurrentPageIndex);
		List<AlbumItem> galleryList = new ArrayList<AlbumItem>();
		try {
			ContentResolver cr = context.getContentResolver();
			String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
			String selection = MediaStore.Images.Media.BUCKET_ID + "="
					+ String.valueOf(bucketId);
			String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc ";
			Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					selection, null, sortOrder);
			if (cur.moveToFirst()) {
				int id;
				String image_path;
				int id_column = cur.getColumnIndex(MediaStore.Images.Media._ID);
				int image_id_column = cur.getColumnIndex(MediaStore.Images.Media.DATA);

				do {
					id = cur.getInt(id_column);
					image_path = cur.getString(image_id_column);
					AlbumItem item = new AlbumItem();
					item.setId(id);
					item.setmImagePath(image_path);
					File f = new File(image_path);
					if (f != null && f.exists()) {
						galleryList.add(item);
					}
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
			Log.e(TAG, "------> getAlbums.exception=" + e.getMessage());
		}
		Log.d(TAG, "--------> album.list.size:" + galleryList.size());
		return galleryList;
	}

	/**
	 * 获取所有图片
	 * 
	 * @param context
	 * @return
	 */
	public List<AlbumItem> getAlbums(Activity context) {
		// Same as the bucket overload but with no selection, so it covers every external image.
		// The returned list is never null.
		Log.d(TAG, "------> album.mCurrentPageIndex=" + mCurrentPageIndex);
		List<AlbumItem> galleryList = new ArrayList<AlbumItem>();
		try {
			ContentResolver cr = context.getContentResolver();
			String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
			String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc ";
			Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
					null, sortOrder);
			if (cur.moveToFirst()) {
				int id;
				String image_path;
				int id_column = cur.getColumnIndex(MediaStore.Images.Media._ID);
				int image_id_column = cur.getColumnIndex(MediaStore.Images.Media.DATA);

				do {
					id = cur.getInt(id_column);
					image_path = cur.getString(image_id_column);
					AlbumItem item = new AlbumItem();
					item.setId(id);
					item.setmImagePath(image_path);
					// 过滤本地文件不存在的
					File f = new File(image_path);
					// 如果文件存在，则返回
					if (f != null && f.exists()) {
						galleryList.add(item);
					}
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
			Log.e(TAG, "------> getAlbums.exception=" + e.getMessage());
		}
		Log.d(TAG, "--------> album.list.size:" + galleryList.size());
		return galleryList;
	}

	public int getCount(Activity context) {
		int count = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			// The aggregate projection yields a single row, so the loop keeps that one value. The
			// count includes rows whose files are missing, which getAlbums filters out, so it can
			// exceed the number of items shown. Any failure returns 0.
			String[] columns = new String[] { "COUNT(1) AS count" };
			Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
					null, null);
			if (cur.moveToFirst()) {
				int ccount;
				int ccount_column = cur.getColumnIndex("count");
				do {
					ccount = cur.getInt(ccount_column);
					count = ccount;
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
			// 查询失败时返回 0
		}
		return count;
	}

	/**
	 * 拍照上传路径
	 * 
	 * @return
	 */
	private Uri getImageURI() {
		// Always resolves to the same fixed file. createFileDir is called before the URI is built,
		// so the directory exists for the camera to write into.
		String fileName = TMP_TAKEPHOTO_NAME;

		File file = new File(StorageUtil.getFilePath(this, fileName));
		StorageUtil.createFileDir(this, fileName);
		return Uri.fromFile(file);
	}
	/**
	 * 拍照
	 */
	public void takePhoto() { 
		Uri oUrl = getImageURI();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (oUrl != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, oUrl);
		}
		// Request code 201 is the one handled by the camera branch of onActivityResult.
		startActivityForResult(intent, 201);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when scrolling has stopped, the last visible index from onScroll equals
		// the adapter count (the last item is on screen) and the media items, excluding the camera
		// entry, number fewer than lastBucketCount. For example, a count of 101, 250 in the bucket
		// and a last index of 101 give 100 < 250, so loadData runs.
		this.mScrollState = scrollState;
		/** 当前显示最后一条 */
		int result = mAdapter.getCount();
		
		Log.d(TAG, "----------> album.mCurrentPageIndex=" + mCurrentPageIndex
				+ ",result=" + result + ",lastBucketCoun=" + lastBucketCount
				+ ",mLastVisibleIndex=" + mLastVisibleIndex);
		/**
		 * 滚动停止，并且完整显示了最后一行，并且还没有全部加载完的情况下
		 */
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mLastVisibleIndex == result
				&& mAdapter.getCount() - 1 < lastBucketCount) {
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.mVisiableItemCount = visibleItemCount;
		// firstVisibleItem plus visibleItemCount is one past the last visible position, which is
		// the value onScrollStateChanged compares with the adapter count.
		this.mLastVisibleIndex = firstVisibleItem + visibleItemCount;
		this.mCurrentItemCount = totalItemCount;
	}
	
	/**
	 * loading layout
	 * @param isShow 
	 */
	private void loading(boolean isShow){
		// The animation is loaded lazily. Hiding cancels it and nulls it, so the next show loads a
		// fresh one.
		if(mLoadingView != null){
			ImageView iv = (ImageView) findViewById(R.id.grid_bottom_loading_iv);
			if(mAnimation == null){
				mAnimation = AnimationUtils.loadAnimation(this,R.anim.anim_rotate);
			}
			if(isShow){
				if(mLoadingView.getVisibility() != View.VISIBLE){
					mLoadingView.setVisibility(View.VISIBLE);
				}
				if(mAnimation!=null){
					iv.setAnimation(mAnimation);
				}
			}else{
				mLoadingView.setVisibility(View.GONE);
				mAnimation.cancel();
				mAnimation = null;
			}
		}
		
	}

	@Override
	public void onBack() {
		// Title-bar back reports cancel before finishing.
		setResult(RESULT_CANCELED);
		finish();
	}
}
