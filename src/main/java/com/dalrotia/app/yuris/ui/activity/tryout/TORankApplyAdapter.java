/*
 * Renders ranked applicants, each with an avatar, a masked user name, a contribution value and a
 * rank marker. The rank comes purely from the row position, so the order of the supplied list
 * decides it. The first three rows show medal images and later rows show position + 1 as text. The
 * divider is hidden on the last row.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.tryout.ApplicantUserVO;
import com.dalrotia.app.yuris.ui.activity.ListAdapter;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.List;

public class TORankApplyAdapter extends ListAdapter<ApplicantUserVO> {

    /**
     * Medal images indexed by row position 0–2.
     */
    private int[] resImag = {R.drawable.tryout_rank_1, R.drawable.tryout_rank_2, R.drawable.tryout_rank_3};

    public TORankApplyAdapter(Context context, List<ApplicantUserVO> beans) {
        super(context, beans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_mine_ranklist_item_xlistview_item, parent, false);
            holder = new ViewHolder();

            holder.mRank1 = (ImageView) convertView.findViewById(R.id.xlist_item_rank_list_rank1);
            holder.mRank2 = (TextView) convertView.findViewById(R.id.xlist_item_rank_list_rank2);
            holder.mhead = (ImageView) convertView.findViewById(R.id.xlist_item_rank_list_head);
            holder.mName = (TextView) convertView.findViewById(R.id.xlist_item_rank_list_name);
            holder.mCredit = (TextView) convertView.findViewById(R.id.xlist_item_rank_list_credit);

            holder.mLine = convertView.findViewById(R.id.public_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApplicantUserVO bean = mBeans.get(position);

        // A missing avatar URL sets the default image, so a recycled row does not keep another
        // user's avatar.
        if (StringUtil.isNotEmpty(bean.getUserImg())) {
            mImageLoader.displayImage(bean.getUserImg(), holder.mhead, options);
        } else {
            holder.mhead.setImageResource(R.drawable.default_cion);
        }

        String phone = bean.getUserName();
        if (StringUtil.isNotEmpty(phone)) {
            // Characters 3–6 are replaced with "****", for example "13812345678" becomes
            // "138****5678". A 7-character name "1234567" becomes "123****", and names shorter
            // than 7 characters are shown unmasked.
            if (phone.length() >= 7) {
                holder.mName.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
            } else {
                holder.mName.setText(phone);
            }
        } else {
            holder.mName.setText(R.string.common_xiaoer);
        }

        holder.mCredit.setText(bean.getContribution());

        // Positions 0, 1 and 2 use medals; position 3 shows "4" as text, and each marker hides the
        // other view so recycled rows stay consistent.
        if (position >= 0 && position < 3) {
            holder.mRank1.setVisibility(View.VISIBLE);
            holder.mRank1.setImageResource(resImag[position]);
            holder.mRank2.setVisibility(View.GONE);
        } else {
            holder.mRank2.setVisibility(View.VISIBLE);
            holder.mRank2.setText(String.valueOf(position + 1));
            holder.mRank1.setVisibility(View.GONE);
        }

        // The divider on the last row is made INVISIBLE rather than GONE, so the row keeps its
        // height.
        if (mBeans.size() - 1 == position) {
            holder.mLine.setVisibility(View.INVISIBLE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView mRank1;
        public TextView mRank2;
        public ImageView mhead;
        public TextView mName;
        public TextView mCredit;

        public View mLine;
    }

}
