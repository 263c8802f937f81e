/*
 * Shows a list of activity entries, each with a remotely loaded image, a title, a description and
 * an optional badge. The constructor stores the list and calls init, which builds the shared image
 * options and fetches the ImageLoader singleton that every getView uses. Rows are recycled through
 * a ViewHolder kept in the view tag, and a null list is reported as zero rows.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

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
	private final LayoutInflater mInflater;
	private List<ActivityWorkVO> mActivities;
	protected DisplayImageOptions options;
	protected ImageLoader mImageLoader;

	public HomeAdapter(Context context, List<ActivityWorkVO> msgs) {
		this.mInflater = LayoutInflater.from(context);
		this.mActivities = msgs;
		init();
	}

	/**
	 * Images are cached in memory and on disk, stretched exactly to the view and decoded as
	 * ARGB_8888. resetViewBeforeLoading(false) leaves a recycled row's old bitmap in place until
	 * the new one arrives.
	 */
	protected void init() {
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
				.considerExifParams(true).resetViewBeforeLoading(false)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		mImageLoader = ImageLoader.getInstance();

	}

	@Override
	public int getCount() {
		return null == mActivities ? 0 : mActivities.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list yields null rather than an index error, while a non-empty list
		// still throws for an out-of-range position.
		return null != mActivities && mActivities.size() > 0 ? mActivities
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityWorkVO product = mActivities.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_home_list, parent,
					false);
			holder = new ViewHolder();
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.home_list_d);
			holder.mTxtTitle = (TextView) convertView
					.findViewById(R.id.home_list_tip);
			holder.mTxtDescription = (TextView) convertView
					.findViewById(R.id.home_list_description);
			holder.mImgHot = (ImageView) convertView
					.findViewById(R.id.home_list_hot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.displayImage(product.getImg(), holder.mImg, options);
		holder.mTxtTitle.setText(product.getName());
		holder.mTxtDescription.setText(product.getDescription());

		// The badge shows for the YOULISHARE type or the literal "YOULIDUOBAO", compared ignoring
		// case. The else branch must set GONE because a recycled row may still carry a visible
		// badge from another item.
		if (product.getType()
				.equalsIgnoreCase(AConstants.ActivityType.YOULISHARE.toString())
				|| product.getType().equalsIgnoreCase("YOULIDUOBAO") ) {
			holder.mImgHot.setVisibility(View.VISIBLE);
			holder.mImgHot.setBackgroundResource(R.drawable.home_new);
		} else {
			holder.mImgHot.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView mImg;
		public TextView mTxtTitle;
		public TextView mTxtDescription;
		public ImageView mImgHot;
		public ActivityWorkVO work;
	}
}
