/*
 * Fills ranking rows from the mBeans list inherited from XListAdapter and reuses row views through
 * a ViewHolder stored as the view tag. The first three positions show medal images and the rest
 * show a numeric rank. Names of seven or more characters have characters 3–6 masked, and the last
 * row hides its divider.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.RankBurseUserV0;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.ArrayList;

/**
 * 排行榜列表适配器
 * */
public class RankBurseListAdapter extends XListAdapter<RankBurseUserV0> {

	/**
	 * One drawable for each 0-based position 0–2, picked in getView by position.
	 */
	private int[] resImag = new int[] { R.drawable.tryout_rank_1,
			R.drawable.tryout_rank_2, R.drawable.tryout_rank_3 };

	public RankBurseListAdapter(Context context, ArrayList<RankBurseUserV0> burseList) {
		super(context, burseList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only when there is no recycled row to reuse. Otherwise
		// the cached holder is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_mine_ranklist_item_xlistview_item, parent,
					false);
			holder = new ViewHolder();
			holder.mRank1 = (ImageView) convertView
					.findViewById(R.id.xlist_item_rank_list_rank1);
			holder.mRank2 = (TextView) convertView
					.findViewById(R.id.xlist_item_rank_list_rank2);
			holder.mhead = (ImageView) convertView
					.findViewById(R.id.xlist_item_rank_list_head);
			holder.mName = (TextView) convertView
					.findViewById(R.id.xlist_item_rank_list_name);
			holder.mCredit = (TextView) convertView
					.findViewById(R.id.xlist_item_rank_list_credit);
			holder.mLine = convertView.findViewById(R.id.public_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RankBurseUserV0 bean = mBeans.get(position);
		// 头像
		if (StringUtil.isNotEmpty(bean.getUserImg())) {
			mImageLoader.displayImage(bean.getUserImg(), holder.mhead,
					commonOptions);
		} else {
			holder.mhead.setImageResource(R.drawable.default_cion);
		}
		// 姓名
		String phone = bean.getUserName();
		if (StringUtil.isNotEmpty(phone)) {
			// 手机号中间四位打码,过短的名字原样显示
			if (phone.length() >= 7) {
				holder.mName.setText(phone.substring(0, 3) + "****"
						+ phone.substring(7, phone.length()));
			} else {
				holder.mName.setText(phone);
			}
		} else {
			holder.mName.setText(R.string.common_xiaoer);
		}
		// 学币
		holder.mCredit.setText(bean.getNum());
		if (position >= 0 && position < 3) {
			holder.mRank1.setVisibility(View.VISIBLE);
			holder.mRank1.setImageResource(resImag[position]);
			holder.mRank2.setVisibility(View.GONE);
		} else {
			holder.mRank2.setVisibility(View.VISIBLE);
			// Ranks shown to the user are 1-based, so position 3 shows "4".
			holder.mRank2.setText(String.valueOf(position + 1));
			holder.mRank1.setVisibility(View.GONE);
		}
		if (mBeans.size() - 1 == position) {
			// INVISIBLE, unlike GONE, hides the last row's divider but keeps its space, so row
			// heights stay equal.
			holder.mLine.setVisibility(View.INVISIBLE);
		} else {
			holder.mLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class ViewHolder {
		public ImageView mRank1;
		public TextView mRank2;
		public ImageView mhead;
		public TextView mName;
		public TextView mCredit;
		public View mLine;
	}

}
