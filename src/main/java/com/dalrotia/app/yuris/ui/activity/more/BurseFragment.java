/*
 * Shows a three-tab ranking screen: week, month and total. A FragmentPagerAdapter creates one
 * ranking fragment per tab, passing each the value of isEarn, and the tab strip is bound to the
 * pager. A subclass changes which ranking the tabs show by overriding isEarn alone.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.view.PagerSlidingTabStrip;

/**
 * 收徒排行榜：周榜、月榜、总榜三个标签页
 */
public class BurseFragment extends Fragment {

	private static final int[] TAB_TITLES = { R.string.ranklist_activity_ranklist_weekrank,
			R.string.ranklist_activity_ranklist_monthrank, R.string.ranklist_activity_ranklist_allrank };

	/** 是否是盈余积分榜 */
	protected boolean isEarn() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_common_pagerslidingtabstrip_viewpager, container, false);
		ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
		// Uses the child fragment manager because the pages live inside this fragment.
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return TAB_TITLES.length;
			}

			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					// Each tab receives isEarn(), so EarnFragment's override reaches all three
					// tabs.
					return new WeekFragment(isEarn());
				} else if (position == 1) {
					return new MonthFragment(isEarn());
				}
				return new TotalFragment(isEarn());
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// The titles are indexed by the same positions 0 to 2 that getItem uses.
				return getString(TAB_TITLES[position]);
			}
		});
		((PagerSlidingTabStrip) v.findViewById(R.id.tabs)).setViewPager(pager);
		return v;
	}
}
