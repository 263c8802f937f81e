/*
 * Lists uploaded nomination records with URL, creation time and a review-status label, reusing
 * rows through a tag-stored holder. The top and bottom decoration images mark the first and last
 * rows.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.NominateVo;
import com.dalrotia.app.yuris.ui.view.OvalImageView;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;

import java.util.List;

public class UploadAdapter extends XListAdapter<NominateVo>{
	
	public UploadAdapter(Context context, List<NominateVo> beans) {
		super(context, beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if(convertView == null) {
			vHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_upload_list, parent, false);
			vHolder.topV = (ImageView) convertView.findViewById(R.id.id_topV);
			vHolder.btmV = (ImageView) convertView.findViewById(R.id.id_btmV);
			vHolder.head = (OvalImageView)convertView.findViewById(R.id.id_head);
			vHolder.url = (TextView) convertView.findViewById(R.id.id_url);
			vHolder.time = (TextView) convertView.findViewById(R.id.id_time);
			vHolder.state =(TextView) convertView.findViewById(R.id.id_state);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		NominateVo bean = mBeans.get(position);
		vHolder.topV.setVisibility(position == 0 ? View.VISIBLE :View.GONE);
		// Compares with mBeans.size() directly, which equals getCount() whenever the list is
		// non-null.
		vHolder.btmV.setVisibility(position == mBeans.size()-1?View.VISIBLE:View.GONE);
		vHolder.url.setText(bean.url);
		vHolder.time.setText(TimeFmtUtil.getDateTime(bean.createdAt));
		// Status "1" gives the first label, "2" the second, and any other value the third. equals
		// is called on status, so it must not be null.
		vHolder.state.setText(bean.status.equals("1")?"审核中":(bean.status.equals("2")?"审核通过":"审核失败"));
		return convertView;
	}
	
	static class ViewHolder {
		ImageView topV;
		ImageView btmV;
		OvalImageView head;
		TextView url;
		TextView time;
		TextView state;
	}

}
