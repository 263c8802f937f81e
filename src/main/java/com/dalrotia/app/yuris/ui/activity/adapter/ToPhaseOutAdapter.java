/*
 * Shows finished lottery-style activity results as rows. Each row has a banner image sized to the
 * screen width, the winner's avatar and masked name, the winning number, participation counts and
 * the draw time. The banner size is computed once per adapter and applied only when a row is first
 * inflated. Images load through the shared ImageLoader with options set up by the base class.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.vo.oneyuan.ToPhaseOutVO;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;
import com.obtaren.cstlib.utils.FaithUtil;

import java.util.ArrayList;

public class ToPhaseOutAdapter extends XListAdapter<ToPhaseOutVO> {
	
	private final static float mRatio = 0.41015625F;
	/**
	 * Field initializers run after the XListAdapter constructor returns, so mContext is already
	 * set here. The width is the screen width minus 24 dp converted to pixels.
	 */
	private int mImgW = YurisApplication.getInstance().mScreenW - CommonUtil.dip2px(mContext, 24.0F);
	/**
	 * The height keeps a fixed ratio to the width, truncated by the int cast. For example, 1000 px
	 * wide gives 410.15625, stored as 410.
	 */
	private int mImgH = (int) (mImgW * mRatio);
	
	public ToPhaseOutAdapter(Context context, ArrayList<ToPhaseOutVO> beans) {
		super(context, beans);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_to_phase_out_adapter_item, parent, false);
			
			holder = new ViewHolder();
			holder.mAtyImg = (ImageView)convertView.findViewById(R.id.id_atyImg);
			holder.mUserImg = (ImageView)convertView.findViewById(R.id.id_userImg);
			holder.mAtyName = (TextView)convertView.findViewById(R.id.id_atyName);
			holder.mWinner = (TextView)convertView.findViewById(R.id.id_winner);
			holder.mLuckyNum = (TextView)convertView.findViewById(R.id.id_luckyNum);
			holder.mVisitNum = (TextView)convertView.findViewById(R.id.id_visitNum);
			holder.mVisitCount = (TextView)convertView.findViewById(R.id.id_visitCount);
			holder.mJxTime=(TextView)convertView.findViewById(R.id.id_jxTime);
			
			// Set only on inflation, since every row shares the same banner dimensions and
			// recycled rows keep them.
			ViewGroup.LayoutParams params = holder.mAtyImg.getLayoutParams();
			params.width = mImgW;
			params.height = mImgH;
			holder.mAtyImg.setLayoutParams(params);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ToPhaseOutVO info = mBeans.get(position);

		// The banner uses the corner options and the avatar the common ones, both taken from
		// ImageLoaderOption in init.
		mImageLoader.displayImage( info.imgUrl, holder.mAtyImg, cornerOptions);
		mImageLoader.displayImage( info.userImage, holder.mUserImg, commonOptions);
		
		holder.mAtyName.setText(info.activityName);
		// Only a name that passes the mobile-number check is shown, masked by hidePartNum; any
		// other name is replaced by a fixed string resource.
		if(FaithUtil.isMobileNO(info.userName)){
			holder.mWinner.setText(CommonUtil.hidePartNum(mContext, info.userName));
		} else {
			holder.mWinner.setText(mContext.getString(R.string.account_sec_btn_qq));
		}
		
		holder.mLuckyNum.setText(info.winningNumber);
		holder.mVisitNum.setText(""+info.participationCounts);
		holder.mVisitCount.setText(""+info.winnereParticipationCounts);
		// openTime is parsed with Long.valueOf, so a value that is not a decimal number throws
		// NumberFormatException.
		holder.mJxTime.setText(TimeFmtUtil.getTimeYMDhm(Long.valueOf(info.openTime)));
	
		return convertView;
	}
	
	static class ViewHolder {
		ImageView mAtyImg;
		ImageView mUserImg;
		TextView mAtyName;
		TextView mWinner;
		TextView mLuckyNum;
		TextView mVisitNum;
		TextView mVisitCount;
		TextView mJxTime;
	}

}
