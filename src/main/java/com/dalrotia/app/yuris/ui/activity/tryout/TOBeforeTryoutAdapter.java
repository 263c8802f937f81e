/*
 * Binds TOBeforeActivityVO items to list rows, each showing an image, the title and two counts
 * formatted from string resources, with a divider under every row but the last. Row views are
 * inflated once and then reused, with their child views cached in a ViewHolder stored as the row's
 * tag.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.tryout.TOBeforeActivityVO;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.List;

/**
 * 待试用中信息列表适配器
 */
public class TOBeforeTryoutAdapter extends XListAdapter<TOBeforeActivityVO> {
    public TOBeforeTryoutAdapter(Context context, List<TOBeforeActivityVO> beans) {
        super(context, beans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and kept in the holder; later calls read the tag instead
        // of searching the view tree again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_tryout_before_list, parent, false);
            holder = new ViewHolder();
            holder.mImg = (ImageView) convertView.findViewById(R.id.tryout_before_img);
            holder.mTip = (TextView) convertView.findViewById(R.id.tryout_before_tip);
            holder.mPeopleCount = (TextView) convertView.findViewById(R.id.tryout_before_people_count);
            holder.mProductCount = (TextView) convertView.findViewById(R.id.tryout_before_product_count);
            holder.mLine = convertView.findViewById(R.id.public_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TOBeforeActivityVO bean = mBeans.get(position);
        if (StringUtil.isNotBlank(bean.getImg())) {
            mImageLoader.displayImage(bean.getImg(), holder.mImg, options);
        } else {
            // Rows are reused, so without clearing, a row whose item has no image URL would keep
            // the picture of the item it showed before.
            holder.mImg.setImageBitmap(null);
        }
        holder.mTip.setText(bean.getTitle());
        holder.mPeopleCount.setText(mContext.getResources().
                getString(R.string.tryout_before_people_count, bean.getApplicantsCounts()));
        holder.mProductCount.setText(mContext.getResources().
                getString(R.string.tryout_before_product_count, bean.getAmount()));

        // Only the last item hides its divider: with 5 items, position 4 gets INVISIBLE, which
        // keeps the line's space, and positions 0 to 3 are reset to VISIBLE because a recycled row
        // may have been the last one before.
        if (mBeans.size() - 1 == position) {
            holder.mLine.setVisibility(View.INVISIBLE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView mImg;
        public TextView mTip;
        public TextView mPeopleCount;
        public TextView mProductCount;
        public View     mLine;
    }
}
