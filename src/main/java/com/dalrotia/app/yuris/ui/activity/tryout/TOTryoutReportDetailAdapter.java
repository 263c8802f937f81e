/*
 * Shows a list of image URLs, one ImageView per row, loaded through the ImageLoader singleton with
 * the common display options. The constructor keeps the given list itself, so updateData changes
 * the caller's list too. getView reuses rows through a ViewHolder kept in the view tag.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.extra.ImageLoaderOption;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 体验报告详情页面
 */
public class TOTryoutReportDetailAdapter extends BaseAdapter {

	class ViewHolder {
		public ImageView mHead;
	}

	/**
	 * 图片加载器
	 */
	protected ImageLoader mImageLoader;
	/**
	 * 加载图片方式
	 */
	protected DisplayImageOptions options;
	/**
	 * 列表内容
	 */
	private List<String> mBeans;

	/**
	 * 视图载入器
	 */
	private final LayoutInflater mInflater;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param msgs
	 */
	public TOTryoutReportDetailAdapter(Context context, List<String> msgs) {
		mInflater = LayoutInflater.from(context);
		// Only the reference is kept; clearing or adding in updateData changes the list the caller
		// passed in.
		mBeans = msgs;

		// 初始化网络控件
		init();
	}

	/**
	 * 初始化网络加载控件
	 */
	protected void init() {
		// Options and loader are fetched once per adapter and reused for every row.
		options = ImageLoaderOption.getInstance().getCommnOption();
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can be shown before any data exists.
		return mBeans == null ? 0 : mBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise position must be within range.
		return (mBeans != null && mBeans.size() > 0) ? mBeans.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {// 加载初始化布局
			convertView = mInflater.inflate(
					R.layout.activity_tryout_report_detail_list, parent, false);
			holder = new ViewHolder();
			holder.mHead = (ImageView) convertView
					.findViewById(R.id.tryout_report_detail_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String bean = mBeans.get(position);
		if (StringUtil.isNotEmpty(bean)) {
			mImageLoader.displayImage(bean, holder.mHead, options);
		} else {
			// Clears the bitmap for an empty URL, so a recycled row doesn't keep the previous
			// image.
			holder.mHead.setImageBitmap(null);
		}

		return convertView;
	}

	/**
	 * 更新数据
	 * 
	 * @param list
	 * @param isClear
	 */
	public void updateData(List<String> list, boolean isClear) {
		if (isClear) {
			// Both mBeans and list must be non-null here; with isClear false the new URLs are
			// appended after the existing ones.
			mBeans.clear();
		}

		mBeans.addAll(list);

		// Tells the ListView to redraw with the changed data.
		notifyDataSetChanged();
	}
}
