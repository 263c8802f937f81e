/*
 * Shows one TOReportVO passed as the serializable "data" extra: its description appears as a
 * header above the list, and each image URL appears as one row of TOTryoutReportDetailAdapter.
 * initTop reads the extra and initViews uses it, so the extra must be present.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.tryout.TOReportVO;
import com.dalrotia.app.yuris.ui.activity.BaseListActivity;

/**
 * 体验报告详情页面
 */
public class TOTryoutReportDetailActivity extends BaseListActivity{
	
	/**
	 * 报告父类
	 */
	private TOReportVO mBean;
	
	@Override
	protected void initTop() {
		mBean = (TOReportVO) this.getIntent().getSerializableExtra("data");
		enableNormalTitle(true, R.string.tryout_pd_report);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_public_list);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// A divider height of 0 lets the images stack without gaps.
		mList.setDividerHeight(0);
		
		TextView desc = (TextView) this.getLayoutInflater().inflate(R.layout.activity_tryout_report_detail_head, null);
		desc.setText(mBean.getDescription());
		
		TOTryoutReportDetailAdapter adapter = new TOTryoutReportDetailAdapter(this,mBean.getImages());
		// The header is added before setAdapter, which older ListView versions require; passing
		// false makes the description row unselectable.
		mList.addHeaderView(desc,null,false);
		mList.setAdapter(adapter);
	}
	
	private void getUserScoreDetail(int page,int type){
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
