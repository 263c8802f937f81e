/*
 * Renders each feedback entry as a user part holding content and an admin part holding answer, and
 * shows each part only when its text is non-empty. Row views are reused through a ViewHolder
 * stored in the view's tag.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.FeedbVO;

import java.util.List;

public class FeedbAdapter extends XListAdapter<FeedbVO> {
	public FeedbAdapter(Context context, List<FeedbVO> beans) {
		super(context, beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_feedb_list_item,
					parent, false);
			vHolder.adminV = (LinearLayout) convertView.findViewById(R.id.id_adminView);
			vHolder.adminDesc = (TextView) convertView.findViewById(R.id.id_adminDesc);
			vHolder.userV = (LinearLayout) convertView.findViewById(R.id.id_userView);
			vHolder.userDesc = (TextView) convertView
					.findViewById(R.id.id_userDesc);
			vHolder.userImg = (ImageView) convertView.findViewById(R.id.id_userImg);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		FeedbVO info = mBeans.get(position);
		// Visibility is reset on every call so a recycled row hides a part the new item lacks; for
		// example, a question with no answer yet shows only the user part.
		vHolder.userV.setVisibility(TextUtils.isEmpty(info.content)?View.GONE:View.VISIBLE) ;
		vHolder.adminV.setVisibility(TextUtils.isEmpty(info.answer)?View.GONE:View.VISIBLE) ;
		// Text is set only for non-empty values, so a recycled row can keep old text only inside a
		// part that is GONE.
		if (!TextUtils.isEmpty(info.answer)) {
			vHolder.adminDesc.setText(info.answer);
		}
		
		if (!TextUtils.isEmpty(info.content)) {
			vHolder.userDesc.setText(info.content);
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout userV;
		TextView userDesc;
		LinearLayout adminV;
		TextView adminDesc;
		ImageView userImg;
	}
}
