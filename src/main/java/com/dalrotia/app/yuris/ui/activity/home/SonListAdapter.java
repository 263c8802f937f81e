/*
 * Binds SonContent rows to a layout showing a person image, name, total score and yesterday's
 * income. getView inflates a row only when no recycled view is given. It keeps the row's four
 * child views in a ViewHolder stored as the view's tag, so reused rows skip findViewById.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.SonContent;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.List;

public class SonListAdapter extends XListAdapter<SonContent> {

    public SonListAdapter(Context context, List<SonContent> beans) {
        super(context, beans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_son_list, parent, false);
            holder = new ViewHolder();
            holder.person_img = (ImageView) convertView.findViewById(R.id.person_img);
            holder.name = (TextView) convertView.findViewById(R.id.son_name);
            holder.score = (TextView) convertView.findViewById(R.id.give_money);
            holder.yesterscore = (TextView) convertView.findViewById(R.id.give_yesterday_money);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries the holder set when it was inflated, so the cast
            // matches.
            holder = (ViewHolder) convertView.getTag();
        }
        // Row data is read from mBeans by position, so position must lie within the list held by
        // the base adapter.
        SonContent need = mBeans.get(position);
        // Image and name are cleared when missing, so a recycled row does not keep the previous
        // person's image or name. Both scores are always set.
        if(StringUtil.isNotEmpty(need.getImgUrl())){
            mImageLoader.displayImage(need.getImgUrl(), holder.person_img, commonOptions);
        } else {
            mImageLoader.displayImage(null, holder.person_img, commonOptions);
        }
        if(need.getUserName() != null){
            holder.name.setText(need.getUserName());
        } else {
            holder.name.setText("");
        }
        // Total score and yesterday's income both pass through StringUtil.scoreTOMoney, so both
        // columns use the same money format.
        holder.score.setText(StringUtil.scoreTOMoney(need.getTotalScore()));
        holder.yesterscore.setText(StringUtil.scoreTOMoney(need.getYesterdayIncome()));
        return convertView;
    }

    /**
     * Static holder with one instance per inflated row, kept in that row's tag.
     */
    static class ViewHolder {
        ImageView person_img;
        TextView name;
        TextView score;
        TextView yesterscore;
    }
}
