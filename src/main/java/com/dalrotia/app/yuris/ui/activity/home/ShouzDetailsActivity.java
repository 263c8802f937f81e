/*
 * Shows income details: three totals at the top, filled from one score-detail request, and five
 * tabs, each a ShouzDetailsFragment built with one category type name. initViews binds the pager
 * to the tab strip and finds the three TextViews. The response handler in getUserScoreDetail then
 * writes into those views, so they must be found before the reply arrives.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.UserScoreDetailResp;
import com.dalrotia.app.yuris.domain.vo.UserScoreVO;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.BaseFragment;
import com.dalrotia.app.yuris.ui.activity.fragment.ShouzDetailsFragment;
import com.dalrotia.app.yuris.ui.view.PagerSlidingTabStrip;
import com.dalrotia.app.yuris.utils.StringUtil;

/**
 * 收入明细Activity
 */

public class ShouzDetailsActivity extends BaseActivity {
	
	/**
	 * Tab titles; their count sets the page count, and their order must match the positions in
	 * getItem.
	 */
	public static String[] Tabs = {"任务","浏览","师徒","抽奖","支出"};
	
	private ViewPager mViewPager;
	
	private TextView mAll;
	private TextView mYue;
	private TextView mOut;
	
	private MyViewPagerAdapter mFragmentPagerAdapter;
	
	@Override
	protected void initTop() {
		enableLeftDrawable(true);
		enableNormalTitle(true, R.string.income_detail_title);
	}
	
	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_income_detail);
	}
	
	@Override
	protected void initViews() {
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// With five pages a limit of four keeps every page's view alive, so swiping never rebuilds
		// a tab.
		mViewPager.setOffscreenPageLimit(4);
		mFragmentPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mFragmentPagerAdapter);
		tabs.setViewPager(mViewPager);
		tabs.setTabTextColor(0);
		
		mAll = (TextView) findViewById(R.id.income_detail_all);
		mOut = (TextView) findViewById(R.id.income_detail_out);
		mYue = (TextView) findViewById(R.id.income_detail_left);
	}
	
	@Override
	protected void initDatas() {
		super.initDatas();
		getUserScoreDetail();
	}
	
	private void getUserScoreDetail(){
		mClient.getUserScoreDetail(new FaithAsynchRspHandler(this, false) {
			@Override
			public void onResult(String json){
				super.onResult(json);
				UserScoreDetailResp resp = mGson.fromJson(json, UserScoreDetailResp.class);
				// Only code 200 with non-null data updates the views; each total that is null
				// leaves its TextView unchanged, and values are cut to int before
				// StringUtil.intToMoney.
				if(resp != null && resp.getErrorCode() == 200) {
					if(resp.getData() != null) {
						UserScoreVO vo = resp.getData();
						
						if(vo.getTotalIncome() != null) {
							mAll.setText(StringUtil.intToMoney(vo.getTotalIncome().intValue()));
						}
						if(vo.getYesterdayScore() != null) {
							// mOut shows yesterday's score.
							mOut.setText(StringUtil.intToMoney(vo.getYesterdayScore().intValue()));
						}
						if(vo.getBalance() != null) {
							mYue.setText(StringUtil.intToMoney(vo.getBalance().intValue()));
						}
					}
					
				}
			}
		});
	}
	
	/**
	 * Supplies one fragment per tab and takes page titles from Tabs.
	 */
	class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fgt = null;
			// Position picks the fragment type in Tabs order; a position past 4 would return null,
			// but getCount allows only 0 to 4.
			if(position == 0){
				fgt = new ShouzDetailsFragment(ShouzDetailsFragment.FgtType.TYPE_TASK.name());
			}else if(position == 1){
				fgt = new ShouzDetailsFragment(ShouzDetailsFragment.FgtType.TYPE_BROWSE.name());
			}else if(position == 2){
				fgt = new ShouzDetailsFragment(ShouzDetailsFragment.FgtType.TYPE_MASTER.name());
			}else if(position == 3){
				fgt = new ShouzDetailsFragment(ShouzDetailsFragment.FgtType.TYPE_LUCKDRAW.name());
			}else if(position == 4){
				fgt = new ShouzDetailsFragment(ShouzDetailsFragment.FgtType.TYPE_EXPEND.name());
			}
			return fgt;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside Tabs for any non-negative position.
			return Tabs[position % Tabs.length];
		}

		@Override
		public int getCount() {
			return Tabs == null ? 0 : Tabs.length;
		}
	}
	
}
