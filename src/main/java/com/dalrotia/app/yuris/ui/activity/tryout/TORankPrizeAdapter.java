/*
 * Binds each ApplicantUserVO in a ranked winner list to a row showing avatar, masked user name,
 * contribution, rank badge and a divider line. getView reuses rows through a ViewHolder kept in
 * the view tag, then fills every field from mBeans at the given position. The first three
 * positions show a medal image from resImag and later positions show a numeric rank. mInflater,
 * mBeans, mImageLoader and options come from XListAdapter.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.tryout.ApplicantUserVO;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.List;

/**
 * 中奖名单
 */
public class TORankPrizeAdapter extends XListAdapter<ApplicantUserVO> {
    
    /**
     * Indexed by position 0 to 2; the rank branch below only reads it when position < 3, so that
     * bound must match this array's length.
     */
    private int[] resImag = {R.drawable.tryout_rank_1,R.drawable.tryout_rank_2,R.drawable.tryout_rank_3};

    public TORankPrizeAdapter(Context context, List<ApplicantUserVO> beans) {
        super(context,beans);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with the parent and false takes layout params from the list without
            // attaching the row, which the ListView does itself.
            convertView = mInflater.inflate(R.layout.activity_mine_ranklist_item_xlistview_item, parent, false);
            holder = new ViewHolder();
            
            holder.mRank1 = (ImageView) convertView.findViewById(R.id.xlist_item_rank_list_rank1);
            holder.mRank2 = (TextView) convertView.findViewById(R.id.xlist_item_rank_list_rank2);
            
            holder.mhead = (ImageView) convertView.findViewById(R.id.xlist_item_rank_list_head);
            holder.mName = (TextView) convertView.findViewById(R.id.xlist_item_rank_list_name);
            holder.mCredit = (TextView) convertView.findViewById(R.id.xlist_item_rank_list_credit);
            holder.mLine = convertView.findViewById(R.id.public_line);
            // The holder travels in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        ApplicantUserVO bean = mBeans.get(position);
        
//      [0]显示用户头像
        if (StringUtil.isNotEmpty(bean.getUserImg())) {
            // Each branch sets an image, so a recycled row never keeps the previous user's avatar.
            mImageLoader.displayImage(bean.getUserImg(), holder.mhead, options);
        } else {
            holder.mhead.setImageResource(R.drawable.default_cion);
        }
        
//      [1]显示打码后的用户名,如果没有则显示默认用户
        String phone = bean.getUserName();
        if(StringUtil.isNotEmpty(phone)){
            // Keeps the first three characters, inserts four stars and keeps everything from index
            // 7 on; "13812345678" becomes "138****5678", and a five-character name "abcde" becomes
            // "abc****" because both bounds clamp to the length.
            holder.mName.setText(phone.substring(0, Math.min(3, phone.length()))
                    + "****"
                    + phone.substring(Math.min(7, phone.length()),phone.length()));
        } else {
            // A null or empty name falls back to the default name string.
            holder.mName.setText(R.string.common_xiaoer);
        }
        
//        [2]显示用户贡献
        holder.mCredit.setText(bean.getContribution());
        
//        [3]显示用户排名图
        if(position >= 0 && position < 3){
            // Both rank views get their visibility set every time because rows are recycled;
            // position 0 shows resImag[0], while position 3 hides the image and shows "4".
            holder.mRank1.setVisibility(View.VISIBLE);
            holder.mRank1.setImageResource(resImag[position]);
            holder.mRank2.setVisibility(View.GONE);
        }else{
            holder.mRank2.setVisibility(View.VISIBLE);
            // Positions are zero-based, so one is added to show a one-based rank.
            holder.mRank2.setText(String.valueOf(position+1));
            holder.mRank1.setVisibility(View.GONE);
        }
        
//		[5]设置分割线
		if (mBeans.size() - 1 == position) {
			// Only the last row hides its divider; INVISIBLE still keeps the line's space, so row
			// heights stay equal.
			holder.mLine.setVisibility(View.INVISIBLE);
		} else {
			holder.mLine.setVisibility(View.VISIBLE);
		}
    
        return convertView;
    }
    
    static class ViewHolder {
        ImageView mRank1;
        TextView mRank2;//排名
        ImageView mhead;//用户头像
        TextView mName;//用户昵称
        TextView mCredit;//用户贡献
        View mLine;
    }

}
