/*
 * Shows each string of a caller-supplied list as one row of a list dialog. Rows are recycled
 * through a ViewHolder kept in the view's tag, and a null list is treated as having zero rows.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;

import java.util.List;

public class CashExchangeAdapter extends BaseAdapter { 
	
	private final LayoutInflater mInflater;
	
	private List<String> mMsgs;

	public CashExchangeAdapter(Context context, List<String> msgs) {

		// 缓存
		mInflater = LayoutInflater.from(context);
		mMsgs = msgs;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return mMsgs == null ? 0 : mMsgs.size();
	}

	@Override
	public Object getItem(int position) {
		// 获取某项
		return (mMsgs == null || mMsgs.size() <= 0) ? null : mMsgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// 获取某项的id
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// No null check is needed here, because the ListView only requests positions below
		// getCount, which is 0 for a null list.
		final String city = mMsgs.get(position);
		ViewHolder holder = null;
		
		if (convertView == null) {

			// Passing the parent with attachToRoot false applies the parent's layout params while
			// leaving it to the ListView to add the row.
			convertView = mInflater.inflate(R.layout.dialog_cash_exchange_list, parent, false);
			holder = new ViewHolder();
			holder.mTxtTitle = (TextView) convertView.findViewById(R.id.dialog_cash_exchange_list_t);
			// Storing the holder on the row lets a recycled convertView skip findViewById.
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		
		holder.mTxtTitle.setText(city);

		return convertView;

	}

	class ViewHolder {

		public TextView mTxtTitle;

	}
	
}
