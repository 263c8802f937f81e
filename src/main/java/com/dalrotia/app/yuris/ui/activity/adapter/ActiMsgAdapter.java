/*
 * Renders MsgVO rows with sender name, content and formatted creation time from the inherited
 * mBeans list. Row views are reused through a ViewHolder stored in the view's tag.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.MsgVO;
import com.dalrotia.app.yuris.ui.view.OvalImageView;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;

import java.util.List;

public class ActiMsgAdapter extends XListAdapter<MsgVO> {
	public ActiMsgAdapter(Context context, List<MsgVO> beans) {
		super(context, beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// A new row is inflated without attaching it to parent; its child views are looked up once
		// and kept in the tag for later reuse.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_actimsg_list,
					parent, false);
			vHolder.head = (OvalImageView) convertView.findViewById(R.id.id_head);
			vHolder.createTime = (TextView) convertView
					.findViewById(R.id.id_createTime);
			vHolder.name = (TextView) convertView.findViewById(R.id.id_name);
			vHolder.content = (TextView) convertView
					.findViewById(R.id.id_content);
			vHolder.bomM = (ImageView) convertView.findViewById(R.id.id_btmM);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		MsgVO info = mBeans.get(position);
		// The bottom image shows only on the last row, and visibility is set on every call because
		// recycled rows keep their previous state.
		vHolder.bomM.setVisibility(position == (getCount() - 1) ? View.VISIBLE
				: View.GONE);
		vHolder.createTime.setText(TimeFmtUtil.getDateTime(info.createdAt));
		vHolder.name.setText(info.name);
		vHolder.content.setText(info.content);
		return convertView;
	}

	static class ViewHolder {
		OvalImageView head;
		TextView createTime;
		TextView name;
		TextView content;
		ImageView bomM;
	}
}
