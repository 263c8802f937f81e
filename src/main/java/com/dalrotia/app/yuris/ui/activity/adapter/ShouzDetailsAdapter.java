/*
 * Turns income-statement records into list rows with three texts: a label, a date and a signed
 * amount. The fragment type string given at construction decides which record fields fill them.
 * getView reuses recycled rows through a holder stored in the view's tag, then takes one branch by
 * comparing that string with enum constant names. If the string matches no branch, the row's texts
 * are not set during that bind.
 */
package com.dalrotia.app.yuris.ui.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.IncomeStatementResp;
import com.dalrotia.app.yuris.ui.activity.fragment.ShouzDetailsFragment.FgtType;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;
import com.obtaren.cstlib.utils.FaithUtil;

import java.util.List;

public class ShouzDetailsAdapter extends XListAdapter<IncomeStatementResp.IncomeStatementVO>{
	
	/**
	 * Compared with FgtType constant names through name().equals, so it must match a constant's
	 * spelling exactly, case included.
	 */
	private String mFtype;
	
	public ShouzDetailsAdapter(Context context, List<IncomeStatementResp.IncomeStatementVO> msgs, String fType) {
		super(context, msgs);
		mFtype = fType;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		IncomeStatementResp.IncomeStatementVO info = mBeans.get(position);
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_income_detail_list, parent, false);
			holder = new ViewHolder();
			holder.mTime = (TextView) convertView.findViewById(R.id.income_detail_list_time);
			holder.mName = (TextView) convertView.findViewById(R.id.income_detail_list_name);
			holder.mPrize = (TextView) convertView.findViewById(R.id.income_detail_list_price);
			convertView.setTag(holder);
		} else {
			// The holder was attached with setTag when the row was first inflated, so a recycled
			// row skips every findViewById lookup.
			holder = (ViewHolder) convertView.getTag();
		}
		// Task and browse rows differ only in their label and date sources: scoreReason with
		// createdAt here, title with publishTime below. Both show score converted by scoreTOMoney
		// in the plus format.
		if (FgtType.TYPE_TASK.name().equals(mFtype)) {
			holder.mName.setText(info.scoreReason);
			holder.mTime.setText(TimeFmtUtil.geTimeYMD(info.createdAt));
			holder.mPrize.setTextColor(Color.parseColor("#07AD01"));
			holder.mPrize.setText(mContext.getString(R.string.income_detail_list_prize_plus, StringUtil.scoreTOMoney(info.score)));
		} else if (FgtType.TYPE_BROWSE.name().equals(mFtype)) {
			holder.mName.setText(info.title);
			holder.mTime.setText(TimeFmtUtil.geTimeYMD(info.publishTime));
			holder.mPrize.setTextColor(Color.parseColor("#07AD01"));
			holder.mPrize.setText(mContext.getString(R.string.income_detail_list_prize_plus, StringUtil.scoreTOMoney(info.score)));
		} else if (FgtType.TYPE_MASTER.name().equals(mFtype)) {
			if (!TextUtils.isEmpty(info.relationUserName)) {
				if (FaithUtil.isMobileNO(info.relationUserName)) {
					holder.mName.setText(CommonUtil.hidePartNum(mContext, info.relationUserName));
				} else {
					holder.mName.setText(info.relationUserName);
				}
			} else {
				holder.mName.setText(mContext.getString(R.string.common_xiaoer));
			}
			holder.mTime.setText(TimeFmtUtil.geTimeYMD(info.createdAt));
			holder.mPrize.setTextColor(Color.parseColor("#07AD01"));
			holder.mPrize.setText(mContext.getString(R.string.income_detail_list_prize_plus, StringUtil.scoreTOMoney(info.relationAward)));
		}else if (FgtType.TYPE_LUCKDRAW.name().equals(mFtype)) {
			holder.mName.setText(info.scoreReason);
			holder.mTime.setText(TimeFmtUtil.geTimeYMD(info.createdAt));
			// Only the status "USEABLE" shows a converted award in the plus format. Any other
			// status shows the raw amount with a fixed suffix in the second color.
			if(info.status.equals("USEABLE")){
				holder.mPrize.setTextColor(Color.parseColor("#07AD01"));
				holder.mPrize.setText(mContext.getString(R.string.income_detail_list_prize_plus, StringUtil.scoreTOMoney(info.relationAward)));
			}else{
				holder.mPrize.setTextColor(Color.parseColor("#F05752"));
				holder.mPrize.setText(info.amount + "次");
			}
		}else if (FgtType.TYPE_EXPEND.name().equals(mFtype)) {
			holder.mName.setText(info.scoreReason);
			holder.mTime.setText(TimeFmtUtil.geTimeYMD(info.createdAt));
			holder.mPrize.setTextColor(Color.parseColor("#F05752"));
			holder.mPrize.setText(mContext.getString(R.string.income_detail_list_prize_redu, StringUtil.scoreTOMoney(info.score)));
		}
		return convertView;
	}
	
	static class ViewHolder {
		TextView mTime;
		TextView mName;
		TextView mPrize;
	}

}
