/*
 * Binds each TaskContent to a recycled share-list row, showing its image, title, company,
 * remaining time and forward count. Depending on the item's fields, a row is also marked with a
 * gift label or given a distinct popularity style.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.TaskContent;
import com.dalrotia.app.yuris.extra.ImageLoaderOption;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ShareFriendWorkAdapter extends XListAdapter<TaskContent> {

	private DisplayImageOptions headOptions;
	public ShareFriendWorkAdapter(Context context, List<TaskContent> list) {
		super(context, list);
		// Image display options reused for every row.
		headOptions = ImageLoaderOption.getInstance().headOption;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Views are inflated and looked up once per row; recycled rows reuse the ViewHolder stored
		// in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_share_friend_list_item, parent,false);

			holder = new ViewHolder();
			holder.mBkg = (RelativeLayout) convertView.findViewById(R.id.id_bkg);
			holder.mImg = (ImageView) convertView.findViewById(R.id.sf_d);
			holder.wxIcon = (ImageView) convertView.findViewById(R.id.sf_share_weixin);
			holder.pyqIcon = (ImageView) convertView.findViewById(R.id.sf_share_count_d);
			holder.mTitle = (TextView) convertView.findViewById(R.id.sf_tip);
			holder.mCompany = (TextView) convertView.findViewById(R.id.sf_company);
			holder.mTimeLeft = (TextView) convertView.findViewById(R.id.sf_time);
			holder.mForwardCount = (TextView) convertView.findViewById(R.id.sf_share_count);
			holder.mFinish = (TextView) convertView.findViewById(R.id.sf_isnotfinish_d);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaskContent need = mBeans.get(position);
		// Icon visibility, the label and the background are set afresh on every bind, because a
		// recycled row may carry state from an item shown earlier.
		holder.wxIcon.setVisibility(View.VISIBLE);
		holder.pyqIcon.setVisibility(View.VISIBLE);
		mImageLoader.displayImage(need.img, holder.mImg,headOptions);
		holder.mTitle.setText(need.title);
		holder.mCompany.setText(need.companyName);
		String endTime = need.remainTime;
		holder.mTimeLeft.setText(endTime);
		holder.mForwardCount.setText(need.forwardCount);
		// INVISIBLE keeps the label's space in the layout.
		holder.mFinish.setVisibility(View.INVISIBLE);
		// The gift label shows only when remainTime differs from the sfd_Time_endline string and
		// usableScore is non-empty and not "0"; remainTime must be non-null here.
		if(!endTime.equalsIgnoreCase(mContext.getResources().getString(R.string.sfd_Time_endline))
				&&StringUtil.isNotEmpty(need.usableScore)&&!need.usableScore.equalsIgnoreCase("0")){
			
			holder.mFinish.setVisibility(View.VISIBLE);
			holder.mFinish.setText("礼");
		}
		// An activityContent other than empty or "0" overrides the gift label's text, hides both
		// share icons and switches the row background.
		if(!TextUtils.isEmpty(need.activityContent)&&!need.activityContent.equals("0")){
			holder.wxIcon.setVisibility(View.GONE);
			holder.pyqIcon.setVisibility(View.GONE);
			holder.mBkg.setBackgroundResource(R.color.sharefriend_indiana_item_selector_bg);
			holder.mFinish.setVisibility(View.VISIBLE);
			holder.mFinish.setText("拼人气赚金币");
		}else{
			holder.mBkg.setBackgroundResource(R.color.sharefriend_xlistview_item_selector_bg);//切回普通条目背景
		}
		return convertView;
	}

	/**
	 * Cached row views, created once per inflated row.
	 */
	static class ViewHolder {

		RelativeLayout mBkg;
		ImageView mImg;
		ImageView wxIcon;
		ImageView pyqIcon;
		TextView mTitle;
		TextView mTimeLeft;
		TextView mForwardCount;
		TextView mCompany;
		TextView mFinish;

	}

}
