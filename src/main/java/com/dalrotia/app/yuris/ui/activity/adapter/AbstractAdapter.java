/*
 * Base list adapter over the list in datas, with page-based loading and two Universal Image Loader
 * display presets. Subclasses assign datas and call asynLoadItems while rows are shown. When a row
 * near the end is shown and no load is running, the status becomes LOADING and onItemsLoadBegin is
 * called; the subclass calls setItemsLoadDone when the page has arrived. The add, update and clear
 * helpers change datas in place and notify the attached view.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;

import com.dalrotia.app.yuris.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public abstract class AbstractAdapter<T> extends BaseAdapter {
	public static final int PAGESIZE = 20;
	protected int pageNo = 1;
	protected int total = 0;
	protected static final int STATUS_LOADITEMS_IDLE = 0; // 加载全部条目初始化状态
	protected static final int STATUS_LOADITEMS_LOADING = 1; // 加载全部条目进行时状态
	protected static final int STATUS_LOADITEMS_FINISHED = 2; // 加载全部条目结束状态
	protected static final int STATUS_LOADITEMS_ERROR = 3; // 加载全部条目失败状态
	/**
	 * Never created here: subclasses must assign a list before addItem, updateList, addItems or
	 * clearAll run. getCount and getItem treat null as empty.
	 */
	protected List<T> datas = null;
	protected Context context;
	protected final String TAG = getClass().getSimpleName();
	protected int loadItemsStatus;
	protected ImageLoader mImageLoader;

	protected DisplayImageOptions options;
	protected DisplayImageOptions opts4PictureComponents;

	protected AbstractAdapter(Context context) {
		this.context = context;
		mImageLoader = ImageLoader.getInstance();

		// Later builder calls override earlier ones, so this preset ends with memory cache on,
		// disk cache off and EXIF ignored, and shows defult_img while loading and on failure.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true).considerExifParams(true)
				.showImageOnFail(R.drawable.defult_img)
				.showImageOnLoading(R.drawable.defult_img).cacheInMemory(true)
				.cacheOnDisc(false).considerExifParams(false)
				.resetViewBeforeLoading(true).handler(new Handler())
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// Same as options except resetViewBeforeLoading(false), so a recycled view keeps its old
		// image until the new one arrives.
		opts4PictureComponents = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.defult_img)
				.showImageOnLoading(R.drawable.defult_img).cacheInMemory(true)
				.cacheOnDisc(false).considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(false).handler(new Handler())
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public T getItem(int pos) {
		// A position at or past the list size returns null instead of throwing.
		return datas != null && datas.size() > pos ? datas.get(pos) : null;
	}

	public List<T> getData() {
		return datas;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public void addItem(T item) {
		if (item != null) {
			datas.add(item);
			notifyDataSetChanged();
		}
	}

	/**
	 * 用新数据替换列表内容
	 * 
	 * @param items
	 */
	public void updateList(List<T> items) {
		// A null or empty list is ignored, so this never empties the adapter; clearAll does that.
		if (items != null && items.size() > 0) {
			datas.clear();
			datas.addAll(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加items
	 * 
	 * @param items
	 */
	public void addItems(List<T> items) {
		if (items != null && items.size() > 0) {
			for (T item : items) {
				datas.add(item);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 清空所有item
	 * 
	 */
	public void clearAll() {
		datas.clear();
		notifyDataSetChanged();
	}

	/**
	 * position>=listview最后条目的前5条, 则异步加载items 继承于AbstractAdapter子类可重写该方法
	 * 
	 * @param position
	 */
	protected void asynLoadItems(int position, final int pageNo,
			final int pageSize) {
		Log.i(TAG, "asynLoadItems, begin , loadItemsStatus=" + loadItemsStatus);
		// A load starts once the position is within 5 of the end. With 20 rows, position 15 gives
		// 20 >= 20 and triggers a load, while position 14 does not. Any status other than IDLE
		// blocks a new load.
		if ((position + 5) >= getCount()
				&& loadItemsStatus == STATUS_LOADITEMS_IDLE) {
			loadItemsStatus = STATUS_LOADITEMS_LOADING;
			Log.i(TAG, "asynLoadItems, position=" + position + ", pageNo="
					+ pageNo + ",loadItemsStatus=" + loadItemsStatus);
			this.pageNo = pageNo;
			onItemsLoadBegin(pageNo, pageSize);
		}
		Log.i(TAG, "asynLoadItems, end, loadItemsStatus=" + loadItemsStatus);
	}

	/**
	 * 子类可重写改方法，该方法在asynLoadItems中执行
	 * 
	 * @param pageNo
	 *            即将加载的第N页
	 * @param pageSize
	 *            每页多少条item
	 */
	protected void onItemsLoadBegin(int pageNo, int pageSize) {
	}

	/**
	 * 子类可重写改方法，在加载数据完成后调用
	 */
	protected void setItemsLoadDone() {
		// Sets FINISHED rather than IDLE, so asynLoadItems starts no further load until a subclass
		// puts the status back to IDLE.
		loadItemsStatus = STATUS_LOADITEMS_FINISHED;
	}
}
