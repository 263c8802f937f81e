/*
 * Generic row holder: it inflates a layout once, stores itself in the root view's tag and caches
 * child views by id in a SparseArray. Adapters call get with the convertView, fill the row through
 * the chainable setters and return getConertView. A recycled view gives back its existing holder,
 * so each id is looked up with findViewById once per row view.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CommViewHolder {
	private SparseArray<View> mViews;
	private View mConertView;

	public CommViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		mViews = new SparseArray<View>();
		mConertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// The tag is how get finds this holder again when the same root comes back as convertView.
		mConertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 * 
	 */
	public static CommViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int postion) {
		if (convertView == null) {
			return new CommViewHolder(context, parent, layoutId, postion);
		}
		// Assumes every non-null convertView was created by this class; any other tag fails the
		// cast.
		return (CommViewHolder) convertView.getTag();

	}

	public View getConertView() {
		return mConertView;
	}

	/**
	 * 提供一个供外部的调用去拿到内部的View的方法
	 * 
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// The cast is unchecked: asking for the wrong type, for example a TextView id read as an
		// ImageView, throws ClassCastException where the caller assigns the result. An id missing
		// from the layout returns null, and the setters then throw.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
	/***
	 * 设置view的显示或者隐藏
	 * @param viewId
	 * @param visibility
	 * @return
	 */
	public CommViewHolder setVisibility(int viewId,int visibility){
		View view = getView(viewId);
		view.setVisibility(visibility);
		return this;
	}
	/**
	 * 为指定ID的TextView添加文本
	 * 
	 * @param viewId
	 * @param str
	 * @return
	 */
	public CommViewHolder setText(int viewId, String str) {
		TextView tv = getView(viewId);
		tv.setText(str);
		return this;
	}

	/**
	 * 为指定ID的ImageView添加资源
	 * 
	 * @param viewId
	 * @param resId
	 * @return
	 */
	public CommViewHolder setImageResource(int viewId, int resId) {
		ImageView iv = getView(viewId);
		iv.setImageResource(resId);
		return this;
	}

	/**
	 * 为指定ID的ImageView添加Bitmap资源
	 * 
	 * @param viewId
	 * @param bm
	 * @return
	 */
	public CommViewHolder setImageBitmap(int viewId, Bitmap bm) {
		ImageView iv = getView(viewId);
		iv.setImageBitmap(bm);
		return this;
	}

	public CommViewHolder setButton(int viewId, String str) {
		Button btn = getView(viewId);
		btn.setText(str);
		return this;
	}

	public CommViewHolder setBtnTxtAndBg(int viewId, String str, int resid) {
		Button btn = getView(viewId);
		btn.setText(str);
		btn.setBackgroundResource(resid);
		return this;
	}
}
