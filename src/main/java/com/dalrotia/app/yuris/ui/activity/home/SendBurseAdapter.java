/*
 * Binds a list of IncomeStatementVO records to rows of the activity_send_burse_list layout,
 * showing each award as money, the related user's name, a type label and a creation time. Rows are
 * recycled through a ViewHolder kept in each view's tag. updateData appends to the backing list or
 * replaces its contents, then refreshes the list.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.IncomeStatementResp.IncomeStatementVO;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SendBurseAdapter extends BaseAdapter {

	/**
	 * Held by reference rather than copied, so updateData changes the same list object the caller
	 * passed in.
	 */
	private ArrayList<IncomeStatementVO> beans;
	private Context context;

	public SendBurseAdapter(Context context,
			ArrayList<IncomeStatementVO> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		// On first use a row inflates the layout and caches its child views in a ViewHolder set as
		// the tag. Recycled rows read that holder back, so findViewById runs only once per row
		// view.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_send_burse_list, parent, false);

			vHolder.tvMoney = (TextView) convertView
					.findViewById(R.id.send_burse_tvMoney);
			vHolder.tvName = (TextView) convertView
					.findViewById(R.id.send_burse_tvName);
			vHolder.tvType = (TextView) convertView
					.findViewById(R.id.send_burse_tvType);
			vHolder.tvTime = (TextView) convertView
					.findViewById(R.id.send_burse_tvTime);
			vHolder.divider = (TextView) convertView
					.findViewById(R.id.send_burse_divider);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		IncomeStatementVO bean = beans.get(position);
		vHolder.tvMoney.setText(StringUtil.scoreTOMoney(bean.relationAward));
		// A null name or type skips setText, so a recycled row keeps the text from the record it
		// showed before.
		if (bean.relationUserName != null) {
			vHolder.tvName.setText(bean.relationUserName);
		}
		if (bean.relationType != null) {
			// Any relationType other than APPRENTICE, including unexpected values, gets the
			// send_disciple label.
			vHolder.tvType.setText(context
					.getString(bean.relationType.equals("APPRENTICE") ? R.string.send_prentice
							: R.string.send_disciple));
		}
		vHolder.tvTime.setText(formatM(bean.createdAt));
		return convertView;
	}

	class ViewHolder {
		TextView tvMoney;
		TextView tvName;
		TextView tvType;
		TextView divider;
		TextView tvTime;
	}

	/**
	 * Pass isClear true to replace the contents, for example on refresh, or false to append, for
	 * example for a further page. notifyDataSetChanged then redraws the rows.
	 */
	public void updateData(List<IncomeStatementVO> list, boolean isClear) {
		if (isClear) {
			beans.clear();
		}
		beans.addAll(list);
		notifyDataSetChanged();
	}

	@SuppressLint("SimpleDateFormat")
	public String formatM(long milliseconds) {
		Calendar calendar = Calendar.getInstance();
		DateFormat dateFormatAll = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		calendar.setTimeInMillis(milliseconds);
		return dateFormatAll.format(calendar.getTime());
	}
}
