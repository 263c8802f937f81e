/*
 * Single-view-type adapter base over a list the caller supplies, with getView left to subclasses.
 * The constructor stores the context, list and inflater, then calls init to pick up the shared
 * image loader and display options; item ids are the positions.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.dalrotia.app.yuris.extra.ImageLoaderOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 快速创建带DisplayImageOptions异步图片库加载的适配器<br>
 * 
 * discription : 此方法只适用于单ViewType 
 */
public abstract class ListAdapter<T> extends BaseAdapter {
	
	/**
	 * The list passed to the constructor, kept as given; a null list counts as empty.
	 */
	protected List<T> mBeans;
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected DisplayImageOptions options;
	protected ImageLoader mImageLoader;
	
	public ListAdapter(Context context, List<T> beans) {
		this.mContext = context;
		this.mBeans = beans;
		this.mInflater = LayoutInflater.from(context);
		// init runs from the constructor, so a subclass override runs before that subclass's own
		// field initializers.
		this.init();
	}
	
	protected void init(){
		options = ImageLoaderOption.getInstance().commnOption;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mBeans == null ? 0: mBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise a position out of range throws from
		// List.get.
		return (mBeans == null || mBeans.size() <= 0) ? null : mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
}
