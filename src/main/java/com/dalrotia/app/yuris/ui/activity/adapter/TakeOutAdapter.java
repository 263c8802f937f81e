/*
 * Adapter for the cash-out history list. Each row shows an icon and a highlighted amount chosen by
 * payout type, the account number, and a formatted creation time. Rows reuse inflated views
 * through a ViewHolder stored in the view's tag.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.TakeOutResp;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;

import java.util.List;

/**
 * 提现记录列表适配器
 * 
 */
public class TakeOutAdapter extends XListAdapter<TakeOutResp.TakeOutInfo> {

	public TakeOutAdapter(Context context, List<TakeOutResp.TakeOutInfo> beans) {
		super(context, beans);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder h = null;
		// A new row is inflated and its child views cached. A recycled row reuses the holder in
		// its tag, so findViewById runs once per inflated view.
		if (view == null) {
			h = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_take_out_item, viewGroup, false);
			h.img = (ImageView) view.findViewById(R.id.id_take_out_img);
			h.title = (TextView) view.findViewById(R.id.id_take_out_name);
			h.money = (TextView) view.findViewById(R.id.id_take_out_money);
			h.time = (TextView) view.findViewById(R.id.id_take_out_time);
			view.setTag(h);
		} else {
			h = (ViewHolder) view.getTag();
		}
		
		TakeOutResp.TakeOutInfo takeOutInfo = mBeans.get(i);
		
		// Only the ALIPAY and MOBILE types set the icon and amount text.
		if ("ALIPAY".equals(takeOutInfo.type)) {
			h.img.setImageResource(R.drawable.exchange_zfb);
			String re = mContext.getString(R.string.exchangecenter_exchange_taked, takeOutInfo.cash);
			SpannableString  ss = new SpannableString(re);
			// Colors the text from offset 3 up to the first "元" in opaque red (ARGB 0xffff0000).
			// The formatted string must contain "元" after offset 3, or setSpan throws.
			ss.setSpan(new ForegroundColorSpan(0xffff0000), 3, re.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			h.money.setText(ss);;
			 
		} else if ("MOBILE".equals(takeOutInfo.type)) {
			h.img.setImageResource(R.drawable.exchange_recharge);
			String re = mContext.getString(R.string.exchangecenter_exchange_charged, takeOutInfo.cash);
			SpannableString  ss = new SpannableString(re);
			ss.setSpan(new ForegroundColorSpan(0xffff0000), 3, re.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			h.money.setText(ss);;
		}

		h.title.setText(takeOutInfo.accountNo);
		// Concatenating with "" turns whatever getDateTime returns into text for setText.
		h.time.setText(""+TimeFmtUtil.getDateTime(takeOutInfo.createdAt));
		return view;
	}

	static class ViewHolder {
		ImageView img;
		TextView title;
		TextView money;
		TextView time;
	}

}
