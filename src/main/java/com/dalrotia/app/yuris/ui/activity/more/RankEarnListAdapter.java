/*
 * Binds each entry of an earnings ranking list to a list row showing the avatar, masked user name,
 * formatted score and a rank badge. The rank comes from the row's position, not from the entry. A
 * ViewHolder kept in each row's tag lets a recycled row skip the child-view lookups. Every call
 * sets each field again so that a recycled row never keeps the previous entry's state.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.RankEarnUserV0;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.ArrayList;

public class RankEarnListAdapter extends XListAdapter<RankEarnUserV0> {

    /**
     * Medal images for the first three rows, indexed directly by list position 0 to 2.
     */
    private int[] resImag = {R.drawable.tryout_rank_1,
            R.drawable.tryout_rank_2, R.drawable.tryout_rank_3};

    public RankEarnListAdapter(Context context, ArrayList<RankEarnUserV0> earnList) {
        super(context, earnList);
    }

    static class ViewHolder {
        public ImageView mRank1;
        public TextView mRank2;
        public ImageView mhead;
        public TextView mName;
        public TextView mCredit;

        public View mLine;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its child views are looked up only when no recycled view is passed
        // in. The holder is stored as the view's tag so that later calls read it back with
        // getTag().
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

        // mBeans, mInflater, mImageLoader and commonOptions are inherited from XListAdapter.
        // position must be a valid index into mBeans.
        RankEarnUserV0 bean = mBeans.get(position);

        // When the avatar URL is empty, the default image is set so that a recycled row does not
        // keep another user's picture.
        if (StringUtil.isNotEmpty(bean.getUserImg()))
            mImageLoader.displayImage(bean.getUserImg(), holder.mhead, commonOptions);
        else
            holder.mhead.setImageResource(R.drawable.default_cion);

        String phone = bean.getUserName();
        // Keeps the first three characters and everything from index 7 on, with four stars in
        // between. For example, "13812345678" becomes "138****5678". A name shorter than seven
        // characters is shown as it is.
        if (StringUtil.isNotEmpty(phone))
            holder.mName.setText(phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) : phone);
        else
            holder.mName.setText(R.string.common_xiaoer);

        // The credit column shows the entry's score converted by StringUtil.scoreTOMoney, not the
        // raw score.
        holder.mCredit.setText(StringUtil.scoreTOMoney(bean.getScore()));

        // Positions 0 to 2 show a medal and hide the number text. Later rows show the one-based
        // rank as text, so position 3 reads "4". Each branch sets the visibility of both views,
        // which resets a recycled row.
        if (position >= 0 && position < 3) {
            holder.mRank1.setVisibility(View.VISIBLE);
            holder.mRank1.setImageResource(resImag[position]);
            holder.mRank2.setVisibility(View.GONE);
        } else {
            holder.mRank2.setVisibility(View.VISIBLE);
            holder.mRank2.setText(String.valueOf(position + 1));
            holder.mRank1.setVisibility(View.GONE);
        }
        // Only the last row hides its divider. INVISIBLE keeps the divider's space, so all rows
        // keep the same height.
        if (mBeans.size() - 1 == position) {
            holder.mLine.setVisibility(View.INVISIBLE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
