package com.dalrotia.app.yuris.ui.activity.more;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.resp.MsgNumResp;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.view.PagerSlidingTabStrip;
import com.dalrotia.app.yuris.ui.view.XListView;

import org.apache.http.Header;

/**
 * @remark 消息提醒
 */
public class MsgActivity extends BaseActivity implements PagerSlidingTabStrip.OnTabLongClickListener {
	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mViewPager;

	private XListView mLftLview, mRgtLview;

	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.title_msg);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_common_pagerslidingtabstrip_viewpager);
	}

	@Override
	protected void initViews() {
		// Get the tab strip.
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTabStrip.setTabLongClickListener(this);
		// Get the view pager.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// This is the number of pages to either side that will be kept in
		// memory.
		mViewPager.setOffscreenPageLimit(1);

		pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		mTabStrip.setViewPager(mViewPager);
		mTabStrip.setTabTextColor(Color.TRANSPARENT);
	}
	class PagerAdapter extends FragmentPagerAdapter {
		private String[] Tabs = { "活动消息", "官方消息" };

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return index == 0 ? new MsgFragment(MsgFragment.MSG_ACTIVITY,
					new MsgFragment.OnCallback() {
						@Override
						public void setObj(XListView xlv) {
							mLftLview = xlv;
						}
					}) : new MsgFragment(MsgFragment.MSG_OFFICIAL,
					new MsgFragment.OnCallback() {
						@Override
						public void setObj(XListView xlv) {
							mRgtLview = xlv;
						}
					});
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return Tabs[position % Tabs.length];
		}

		public void setTabs(String[] tabs) {
			this.Tabs = tabs;
		}

		@Override
		public int getCount() {
			return Tabs == null ? 0 : Tabs.length;
		}
	}

	private PagerAdapter pagerAdapter;

	@Override
	protected void initDatas() {
		super.initDatas();
		queryNRSMCount();
	}

	private void refeshTab() {
		pagerAdapter
				.setTabs(new String[] {
						mActivNum > 0 ? "活动消息 (" + mActivNum + ")" : "活动消息",
						mOfficNum > 0 ? "官方消息 (" + mOfficNum + ")" : "官方消息" });
		pagerAdapter.notifyDataSetChanged();
		mTabStrip.notifyDataSetChanged();
	}

	private int mActivNum, mOfficNum;

	private void queryNRSMCount() {
		// 查询官方消息未读数量
		mClient.notReadSysMessageTypeAmount(AConstants.MessageType.SYSTEM.name(),
				new FaithAsynchRspHandler(this, false) {
					@Override
					public void onResult(String jsonStr) {
						super.onResult(jsonStr);
						MsgNumResp resp = mGson.fromJson(jsonStr,
								MsgNumResp.class);
						if (resp != null && resp.getData() != null
								&& resp.getData().amount > 0) {
							mOfficNum = resp.getData().amount;
							refeshTab();
						}
					}

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable arg3) {
						super.onFailure(status, headers, body, arg3);
					}
				});
	}

	@Override
	public void onLongClick(int position) {
		switch (position) {
		case 0:
			if (mLftLview != null)
				mLftLview.smoothScrollToPosition(1);
			break;
		case 1:
			if (mRgtLview != null)
				mRgtLview.smoothScrollToPosition(1);
			break;
		}
	}

}
