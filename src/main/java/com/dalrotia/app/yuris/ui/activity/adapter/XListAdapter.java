/*
 * Base adapter that the list adapters here extend. It holds the backing list, an inflater and the
 * image-loading setup, and supplies count, item and id lookups plus bulk updates. Subclasses only
 * implement getView, reading rows from mBeans and loading images with mImageLoader and the two
 * option sets.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.dalrotia.app.yuris.extra.ImageLoaderOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class XListAdapter<T> extends BaseAdapter {
	
	protected Context mContext;
	/**
	 * The caller's list reference is kept as is, so updateData and clearData change that same list
	 * in place.
	 */
	protected List<T> mBeans;
	protected LayoutInflater mInflater;
	
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions commonOptions;
	protected DisplayImageOptions cornerOptions;
	protected DisplayImageOptions options = ImageLoaderOption.getInstance().commnOption;
	
	public XListAdapter(Context context, List<T> beans) {
		mContext = context;
		mBeans = beans;
		mInflater = LayoutInflater.from(context);
		// init runs inside this constructor, before any subclass field initializer; an override
		// must not rely on subclass fields.
		init();
	}
	
	protected void init() {
		commonOptions = ImageLoaderOption.getInstance().commnOption;
		cornerOptions = ImageLoaderOption.getInstance().cornerOption;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mBeans == null ? 0 : mBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty or null list. Otherwise an out-of-range position throws from
		// List.get.
		return (mBeans != null && mBeans.size() > 0) ? mBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void updateData(List<T> list, boolean isClear) {
		// When isClear is false, the new items are appended. When it is true, old items are
		// removed first, so the list ends up holding only the new ones. Either way, listeners are
		// notified once.
		if (isClear && mBeans != null && mBeans.size() > 0) {
			mBeans.clear();
		}
		mBeans.addAll(list);
		notifyDataSetChanged();
	}
	
	public boolean isListEmpty() {
		return mBeans == null || mBeans.size() <= 0;
	}
	
	public void clearData() {
		if (mBeans != null && mBeans.size() > 0) {
			mBeans.clear();
		}
		notifyDataSetChanged();
	}

}
