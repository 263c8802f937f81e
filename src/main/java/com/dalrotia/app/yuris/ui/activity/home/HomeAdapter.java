/*
 * Binds activity entries to home list rows that show an image, name and description, and shows a
 * badge for two activity types. Rows are recycled through a ViewHolder stored as the view's tag.
 * Images come from the shared image loader with memory and disk caching.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.vo.ActivityWorkVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
	private List<ActivityWorkVO> mActivities;
	private final LayoutInflater mInflater;
	protected DisplayImageOptions options;
	protected ImageLoader mImageLoader;

	public HomeAdapter(Context context, List<ActivityWorkVO> activities) {
		mInflater = LayoutInflater.from(context);
		mActivities = activities;
		init();
	}

	/**
	 * Same display options as the exchange adapter: cached, EXIF-aware and stretched to the view's
	 * exact size.
	 */
	protected void init() {
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true).considerExifParams(true)
				.resetViewBeforeLoading(false)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mActivities == null ? 0 : mActivities.size();
	}

	@Override
	public Object getItem(int position) {
		// Null for a null or empty list; an out-of-range position still throws.
		return mActivities == null || mActivities.size() <= 0 ? null
				: mActivities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ActivityWorkVO product = mActivities.get(position);
		// Inflate only when no recycled view is given; otherwise reuse the children cached in the
		// ViewHolder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_home_list,
					parent, false);
			holder = new ViewHolder();
			holder.mImg = (ImageView) convertView.findViewById(R.id.home_list_d);
			holder.mTxtTitle = (TextView) convertView.findViewById(R.id.home_list_tip);
			holder.mTxtDescription = (TextView) convertView.findViewById(R.id.home_list_description);
			holder.mImgHot = (ImageView) convertView.findViewById(R.id.home_list_hot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mImageLoader.displayImage(product.getImg(), holder.mImg, options);
		holder.mTxtTitle.setText(product.getName());
		holder.mTxtDescription.setText(product.getDescription());
		// Either the YOULISHARE constant's string or YOULIDUOBAO, matched ignoring case, shows the
		// badge with the home_new background.
		if (product.getType().equalsIgnoreCase(AConstants.ActivityType.YOULISHARE.toString()) || 
				product.getType().equalsIgnoreCase("YOULIDUOBAO")) {
			holder.mImgHot.setVisibility(View.VISIBLE);
			holder.mImgHot.setBackgroundResource(R.drawable.home_new);
		} else {
			// Hiding the badge is required for every other type, since a recycled row may still
			// show it from an earlier item.
			holder.mImgHot.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		public ActivityWorkVO work;
		public ImageView mImg;
		public TextView mTxtTitle;
		public TextView mTxtDescription; // activity description
		public ImageView mImgHot; // activity hot icon
	}

}
