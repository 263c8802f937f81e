/*
 * Renders withdrawal records as list rows showing account number, amount text and creation time.
 * Each row reuses a holder kept in the view's tag. Top and bottom decoration images appear only on
 * the first and last rows. The amount line is formatted according to the record's type, and part
 * of it is colored red.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.TakeOutResp.TakeOutInfo;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;

import java.util.List;

public class TiquCashAdapter extends XListAdapter<TakeOutInfo> {
	
	public TiquCashAdapter(Context context, List<TakeOutInfo> beans) {
		super(context, beans);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.itemview_tiqu_cash, parent, false);

			holder.topM = (ImageView) convertView.findViewById(R.id.id_topM);
			holder.title = (TextView) convertView.findViewById(R.id.id_take_out_name);
			holder.money = (TextView) convertView.findViewById(R.id.id_take_out_money);
			holder.time = (TextView) convertView.findViewById(R.id.id_take_out_time);
			holder.btmM = (ImageView) convertView.findViewById(R.id.id_btmM);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		TakeOutInfo info = mBeans.get(position);
		// Visibility is reset on every bind because a recycled view may earlier have held the
		// first or last row. With 5 items, position 0 shows topM, position 4 shows btmM, and
		// positions 1 to 3 show neither.
		holder.topM.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		holder.btmM.setVisibility(position == getCount()-1 ? View.VISIBLE : View.GONE);
		
		// Only the ALIPAY and MOBILE types set the money text; any other type leaves that view as
		// it was.
		if("ALIPAY".equals(info.type)) {
			String re = mContext.getString(R.string.exchangecenter_exchange_taked, info.cash);
			SpannableString ss = new SpannableString(re);  
			// Colors red the range from index 3 up to, but not including, the first 元. The
			// formatted string therefore needs that character at or after index 3 for the span to
			// be valid.
			ss.setSpan(new ForegroundColorSpan(Color.RED), 3, re.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			holder.money.setText(ss);  
		} else if("MOBILE".equals(info.type)) {
			String re = mContext.getString(R.string.exchangecenter_exchange_charged, info.cash);
			SpannableString ss = new SpannableString(re);  
			ss.setSpan(new ForegroundColorSpan(Color.RED), 3, re.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			holder.money.setText(ss);  
		}
		
		holder.title.setText(info.accountNo);
		holder.time.setText(""+TimeFmtUtil.getDateTime(info.createdAt));
		
		return convertView;
	}

	static class ViewHolder {
		ImageView topM;
		TextView title;
		TextView money;
		TextView time;
		ImageView btmM;
	}
	
}
