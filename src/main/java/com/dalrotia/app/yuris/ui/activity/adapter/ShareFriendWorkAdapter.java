/*
 * Shows share tasks with an image, title and company; ordinary tasks also get a time-left line, a
 * forward count and a status label. Every bind first restores the default visibility of the share
 * icons and bottom bar, since recycled rows may carry the hidden state set for a previous task.
 * Tasks flagged isJdAd hide the label and bottom bar, while other tasks choose label and
 * background from remainTime, usableScore and activityContent.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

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
import com.dalrotia.app.yuris.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ShareFriendWorkAdapter extends XListAdapter<TaskContent> {
	private DisplayImageOptions headOptions;

	public ShareFriendWorkAdapter(Context context, List<TaskContent> list) {
		super(context, list);
		// The main image uses the shared headOption display settings from ImageLoaderOption.
		headOptions = ImageLoaderOption.getInstance().headOption;
	}

	static class ViewHolder {
		RelativeLayout mBkg;
		RelativeLayout mBtmV;
		ImageView mImg;
		ImageView wxIcon;// 微信图标
		ImageView pyqIcon;// 朋友圈图标
		TextView mTitle;
		TextView mCompany;
		TextView mTimeLeft;
		TextView mForwardCount;
		TextView mFinish;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_share_friend_list_item, parent, false);
			holder = new ViewHolder();
			holder.mBkg = (RelativeLayout) convertView.findViewById(R.id.id_bkg);
			holder.mBtmV = (RelativeLayout) convertView.findViewById(R.id.id_btmV);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.sf_d);
			holder.wxIcon = (ImageView) convertView
					.findViewById(R.id.sf_share_weixin);
			holder.pyqIcon = (ImageView) convertView
					.findViewById(R.id.sf_share_count_d);
			holder.mTitle = (TextView) convertView.findViewById(R.id.sf_tip);
			holder.mCompany = (TextView) convertView
					.findViewById(R.id.sf_company);
			holder.mTimeLeft = (TextView) convertView
					.findViewById(R.id.sf_time);
			holder.mForwardCount = (TextView) convertView
					.findViewById(R.id.sf_share_count);
			holder.mFinish = (TextView) convertView
					.findViewById(R.id.sf_isnotfinish_d);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 默认显示
		holder.wxIcon.setVisibility(View.VISIBLE);
		holder.pyqIcon.setVisibility(View.VISIBLE);
		
		TaskContent need = mBeans.get(position);
		mImageLoader.displayImage(need.img, holder.mImg, headOptions);
		holder.mTitle.setText(need.title);
		holder.mCompany.setText(need.companyName);
		holder.mBtmV.setVisibility(View.VISIBLE);
		if(need.isJdAd){
			//京东广告
			holder.mFinish.setVisibility(View.INVISIBLE);
			holder.mBtmV.setVisibility(View.GONE);
		}
		else{
			// 普通广告
			String endTime = need.remainTime;
			holder.mTimeLeft.setText(endTime);
			holder.mForwardCount.setText(need.forwardCount);

			holder.mFinish.setVisibility(View.INVISIBLE);
			// The gift label appears only while remainTime differs from the sfd_Time_endline
			// string and usableScore is non-empty and not "0". For example, a score of "5" on an
			// ongoing task shows it.
			if (!endTime.equalsIgnoreCase(mContext.getResources().getString(
					R.string.sfd_Time_endline))) {
				/** 转发完成判断 */
				if (StringUtil.isNotEmpty(need.usableScore)
						&& !need.usableScore.equalsIgnoreCase("0")) {
					holder.mFinish.setVisibility(View.VISIBLE);
					holder.mFinish.setText("礼");
				}
			}
			// An activity task replaces the label set above with its own text, hides both share
			// icons and switches the background. This branch runs after the gift check, so it wins
			// when both apply.
			if(!TextUtils.isEmpty(need.activityContent) && !need.activityContent.equals("0")){
				//是活动
				holder.wxIcon.setVisibility(View.GONE);
				holder.pyqIcon.setVisibility(View.GONE);
				holder.mBkg.setBackgroundResource(R.color.sharefriend_indiana_item_selector_bg);
				holder.mFinish.setVisibility(View.VISIBLE);
				holder.mFinish.setText("拼人气赚金币");
			}
			else{
				// The default background is set here because a reused row may still hold the
				// activity background.
				holder.mBkg.setBackgroundResource(R.color.sharefriend_xlistview_item_selector_bg);
			}

		}

		return convertView;
	}

}
