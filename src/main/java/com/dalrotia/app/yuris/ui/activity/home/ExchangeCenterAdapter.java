/*
 * Binds a list of exchange products to rows that show an image loaded through the shared image
 * loader, the product name, its score as a formatted amount, and a button. One click listener
 * supplied by the caller serves every row's button. The row position stored as the button's tag
 * tells that listener which product was clicked.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.ExchangeProductVO;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ExchangeCenterAdapter extends BaseAdapter {
		private List<ExchangeProductVO> mMsgs;
		private final LayoutInflater mInflater;
		private final Context mContext;
		protected DisplayImageOptions options;
		protected ImageLoader mImageLoader;
		private View.OnClickListener mClickListener;

		public ExchangeCenterAdapter(Context context, List<ExchangeProductVO> msgs,
				View.OnClickListener listener) {
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
			mMsgs = msgs;
			this.mClickListener = listener;
			init();
		}

		/**
		 * Display options cache images in memory and on disk, honour EXIF orientation and stretch
		 * them to the view's exact size.
		 */
		protected void init() {
			options = new DisplayImageOptions.Builder()
					.cacheOnDisc(true)
					.cacheInMemory(true)
					.considerExifParams(true)
					.resetViewBeforeLoading(false)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.ARGB_8888).build();
			mImageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return mMsgs == null ? 0 : mMsgs.size();
		}

		@Override
		public Object getItem(int position) {
			// Null for a null or empty list; otherwise an out-of-range position throws.
			return mMsgs == null || mMsgs.size() <= 0 ? null : mMsgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; its looked-up children
			// are kept in a ViewHolder tag so later binds skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_exchangecenter_list,
						parent, false);
				holder = new ViewHolder();
				holder.mImg = (ImageView) convertView.findViewById(R.id.exchangecenter_list_d);
				holder.mTxtTitle = (TextView) convertView
						.findViewById(R.id.exchangecenter_list_tip);
				holder.mTxtGold = (TextView) convertView.findViewById(R.id.exchangecenter_list_gold);
				holder.mBtn = (Button)convertView.findViewById(R.id.exchangecenter_list_btn);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ExchangeProductVO product = mMsgs.get(position);
			mImageLoader.displayImage(product.getImg(), holder.mImg, options);
			holder.mTxtTitle.setText(product.getName());
			String s = mContext.getString(R.string.exchangecenter_exchange_list_gold,StringUtil.scoreTOMoney(product.getScore()));
			holder.mTxtGold.setText(s);
			// Listener and tag are reset on every bind because a recycled row's button would
			// otherwise report its old position.
			holder.mBtn.setOnClickListener(mClickListener);
			holder.mBtn.setTag(position);

			return convertView;


		}

		class ViewHolder {
			public ImageView mImg;
			public TextView mTxtTitle;
			public TextView mTxtGold;
			public Button mBtn;
		}

}
