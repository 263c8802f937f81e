/*
 * Lists nomination records with title, amount, formatted date and link, reusing rows through a
 * tag-stored holder. Top and bottom decoration images are shown only on the first and last rows.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.NominateVo;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;

import java.util.ArrayList;

public class ToufRecordAdapter extends XListAdapter<NominateVo> {
	public ToufRecordAdapter(Context context, ArrayList<NominateVo> beans) {
		super(context, beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.itemview_touf_record, parent, false);
			
			holder = new ViewHolder();
			
			holder.topM = (ImageView)convertView.findViewById(R.id.id_topM);
			holder.btmM = (ImageView)convertView.findViewById(R.id.id_btmM);
			
			holder.title = (TextView)convertView.findViewById(R.id.id_title);
			holder.price = (TextView)convertView.findViewById(R.id.id_price);
			holder.time = (TextView)convertView.findViewById(R.id.id_time);
			holder.link = (TextView)convertView.findViewById(R.id.id_link);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		NominateVo info = mBeans.get(position);
		
		// Reset on every bind, because a recycled row may earlier have been first or last.
		holder.topM.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		holder.btmM.setVisibility(position == getCount()-1 ? View.VISIBLE : View.GONE);
		holder.title.setText(info.title);
		holder.price.setText(""+info.money);
		// date holds epoch time as a string; it is parsed to a long before getDateTime formats it.
		holder.time.setText(TimeFmtUtil.getDateTime(Long.valueOf(info.date)));
		holder.link.setText(info.url);
		
		return convertView;
	}
	
	static class ViewHolder {
		ImageView topM;
		TextView title;
		TextView price;
		TextView time;
		TextView link;
		ImageView btmM;
	}

}
