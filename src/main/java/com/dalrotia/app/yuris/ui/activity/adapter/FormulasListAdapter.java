/*
 * Binds each capture record to a list row showing its capture time and a masked user name. Rows
 * are recycled through a ViewHolder stored as the view's tag, so the two text views are looked up
 * only when a row is first inflated.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.oneyuan.CaptureInfo;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.obtaren.cstlib.utils.FaithUtil;

import java.util.ArrayList;

public class FormulasListAdapter extends XListAdapter<CaptureInfo> {

	public FormulasListAdapter(Context context, ArrayList<CaptureInfo> beans) {
		super(context, beans);
	}

	static class ViewHolder {
		TextView mUserAccount;
		TextView mOpenTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_formulas_adapter_item, parent, false);
			holder = new ViewHolder();
			holder.mOpenTime = (TextView) convertView
					.findViewById(R.id.openTime);
			holder.mUserAccount = (TextView) convertView
					.findViewById(R.id.userAcount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CaptureInfo info = mBeans.get(position);
		holder.mOpenTime.setText(info.captureTime);
		String name = info.userName;
		// Eleven-character mobile numbers pass through CommonUtil.hidePartNum. Any other name gets
		// a fixed prefix label, plus its last six characters when it is longer than six; for
		// example "12345678" shows the label followed by "345678".
		if (FaithUtil.isMobileNO(name) && name.length() == 11) {
			holder.mUserAccount.setText(CommonUtil.hidePartNum(mContext, name));
		} else {
			if (name.length() > 6) {
				holder.mUserAccount.setText("qq用户"
						+ name.substring(name.length() - 6, name.length()));
			} else {
				holder.mUserAccount.setText("qq用户");
			}
		}

		return convertView;
	}

}
