/*
 * Adapter that shows ThemeVO items as rows with a title, a formatted distance and an icon that
 * Universal Image Loader loads asynchronously. Rows are recycled through a ViewHolder kept in each
 * view's tag. The list is held by reference, so changes to it show after notifyDataSetChanged.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.ThemeVO;
import com.dalrotia.app.yuris.extra.ImageLoaderOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ThemeListAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private List<ThemeVO> mMsgs;
	
	protected DisplayImageOptions options;
	protected ImageLoader mImageLoader;
	
	public ThemeListAdapter(Context context, List<ThemeVO> msgs) {
		mInflater = LayoutInflater.from(context);
		mMsgs = msgs;
		init();
	}
	
	/**
	 * Uses the shared common display options and the ImageLoader singleton, which must be
	 * initialized before any row is drawn.
	 */
	protected void init() {
	     options = ImageLoaderOption.getInstance().commnOption;
	      mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mMsgs == null ? 0 : mMsgs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise position must be in range.
		return mMsgs == null || mMsgs.size() <= 0 ? null : mMsgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, and the theme dialog uses that id to index its list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes a non-null list, because getCount reports 0 rows when the list is null.
		final ThemeVO product = mMsgs.get(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialog_themelist_list, parent, false);
			holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.themelist_title);
			holder.mDistance = (TextView) convertView.findViewById(R.id.themelist_distance);
			holder.mImg = (ImageView) convertView.findViewById(R.id.themelist_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.mTitle.setText(product.getTitle());
		// The distance is truncated to whole meters before formatting.
		holder.mDistance.setText(getDistanceSS((long)product.getDistance()));
		mImageLoader.displayImage(product.getIcon(), holder.mImg, options);
		return convertView;
	}
	
	private String getDistanceSS(double distance) {
		int count = 0 ;
		// The test is strictly greater, so 1000 stays "1000.00m". 2500 becomes 2.5 with count 1,
		// giving "2.50km". 1500000 loops twice, giving "1.50kkm".
		while(distance > 1000){
			distance = distance/1000;
			count++;
		}
		
		// Formats with the default locale, so the decimal separator can vary.
		String rr = String.format("%.2f", distance);
		
		StringBuffer sb = new StringBuffer();
		sb.append(rr);
		for(int i = 0;i < count ;i++){
			sb.append("k");
		}
		sb.append("m");
		return sb.toString();
	}

	class ViewHolder {
		public TextView mTitle;
		public TextView mDistance;
		public ImageView mImg;
	}
	
}
