/*
 * Feeds the fragment's participation records to list rows whose root view is an IndianaAllItemview
 * that binds itself. The adapter only inflates and recycles rows; each bind hands the item view
 * the fragment, the whole list, the current record and its position.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.oneyuan.MyIndianaVo;
import com.dalrotia.app.yuris.ui.activity.oneyuan.IndianaFragment;
import com.dalrotia.app.yuris.ui.view.itemview.IndianaAllItemview;

import java.util.ArrayList;

public class IndianaAllAdapter extends XListAdapter<MyIndianaVo> {

	private IndianaFragment fragment;

	public IndianaAllAdapter(Context context, IndianaFragment fragment,
			ArrayList<MyIndianaVo> list) {
		super(context, list);
		this.fragment = fragment;
	}

	static class ViewHolder {
		View view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a tag is inflated afresh. The holder stores the root itself, so
		// the layout's root must be an IndianaAllItemview for the cast below.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fragment_all_indiana_xlistview_item,
					parent, false);
			holder.view = convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyIndianaVo data = mBeans.get(position);
		((IndianaAllItemview) holder.view).bind(fragment, mBeans, data, position);

		return convertView;
	}

}
