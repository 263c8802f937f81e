/*
 * Binds each free-trial activity to a list row that shows only its image. A row is inflated only
 * when no recycled view is given; after that it is reused through a ViewHolder stored in the
 * view's tag. The inflater, bean list, image loader and display options are inherited from
 * XListAdapter.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.TOActivityVO;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.List;

public class FreeUseAdapter extends XListAdapter
{
	public FreeUseAdapter(Context context, List<TOActivityVO> beans)
	{
		super(context, beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.layout_free_use_list_item, parent, false);
			holder = new ViewHolder();
			holder.mImg = (ImageView) convertView.findViewById(R.id.free_use_home_img);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Each item is cast to TOActivityVO, so the list given to the constructor must hold only
		// that type.
		TOActivityVO bean = (TOActivityVO) mBeans.get(position);
		// The image is cleared first so a reused row never keeps the previous item's picture. Rows
		// with no image URL stay blank.
		holder.mImg.setImageBitmap(null);
		if (StringUtil.isNotEmpty(bean.getImg()))
		{
			mImageLoader.displayImage(bean.getImg(), holder.mImg, options);
		}
		else
		{
			holder.mImg.setImageBitmap(null);
		}
		
		return convertView;
	}

	/**
	 * Caches the row's ImageView so reused rows skip findViewById.
	 */
	class ViewHolder
	{
		public ImageView mImg;
	}
}
