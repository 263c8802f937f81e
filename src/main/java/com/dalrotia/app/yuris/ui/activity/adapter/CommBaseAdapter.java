/*
 * List adapter for rows built from one layout. Each row's views are reused through CommViewHolder,
 * and the subclass only fills a row from its item in convert. The data list is the one shown, so
 * updateData and notifyDataSetChanged keep the list and the rows in step.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用Adapter：每行由layoutId填充，经CommViewHolder复用，subclass只需实现convert
 * <p>
 * Keeps the caller's list itself, not a copy, like XListAdapter; updateData changes that
 * same list.
 */
public abstract class CommBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	public List<T> mDatas;
	protected int mLayoutId;

	public CommBaseAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommViewHolder holder = CommViewHolder.get(mContext, convertView, parent, mLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConertView();
	}

	/**
	 * Fills the row held by holder with the item t.
	 */
	public abstract void convert(CommViewHolder holder, T t);

	/**
	 * With isClear the list is emptied first; otherwise the new items are appended.
	 */
	public void updateData(List<T> list, boolean isClear) {
		// With [a,b], updateData([c], false) gives [a,b,c] and updateData([c], true) gives [c]. An
		// empty list is not cleared, because there is nothing to clear.
		if (isClear && mDatas != null && mDatas.size() > 0) {
			mDatas.clear();
		}
		mDatas.addAll(list);
		notifyDataSetChanged();
	}
}
