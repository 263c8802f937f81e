/*
 * Renders FaqVO rows with title and description from mBeans, reusing row views through a
 * ViewHolder stored in the view's tag.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.FaqVO;

import java.util.List;

public class FaqAdapter extends XListAdapter<FaqVO> {
	public FaqAdapter(Context context, List<FaqVO> beans) {
		super(context, beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.dialog_faq_list_item,
					parent, false);
			vHolder.topM = (ImageView) convertView.findViewById(R.id.id_topM);
			vHolder.btmM = (ImageView) convertView.findViewById(R.id.id_btmM);
			vHolder.title = (TextView) convertView.findViewById(R.id.id_title);
			vHolder.desc = (TextView) convertView.findViewById(R.id.id_desc);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		FaqVO info = mBeans.get(position);
		// The top image shows only on the first row and the bottom one only on the last; with a
		// single item both show, because position 0 is also getCount() - 1.
		vHolder.topM.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		vHolder.btmM.setVisibility(position == (getCount() - 1) ? View.VISIBLE
				: View.GONE);
		vHolder.title.setText(info.title);
		vHolder.desc.setText(info.desc);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView desc;
		ImageView topM;
		ImageView btmM;
	}
}
