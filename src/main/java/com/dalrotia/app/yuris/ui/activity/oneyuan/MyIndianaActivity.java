/*
 * Hosts three IndianaFragment tabs (all, ongoing, announced) in a ViewPager tied to a
 * PagerSlidingTabStrip, with a right nav button that opens the past-results screen. Destroying the
 * activity clears the app-wide isRefMyIndianaList flag that the fragments check in onResume.
 */
package com.dalrotia.app.yuris.ui.activity.oneyuan;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.view.PagerSlidingTabStrip;

/**
 * 我的一元夺宝列表页面
 */
public class MyIndianaActivity extends BaseActivity implements BaseActivity.OnNavRightListener {
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;

    @Override
    protected void initTop() {
        enableNormalTitle(true, R.string.indiana_my);
        enableRightNav(true, R.string.indiana_old_jx);
        setOnNavRightListener(this);
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.activity_common_pagerslidingtabstrip_viewpager);
    }

    @Override
    protected void initViews() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 keeps all three pages alive, so each fragment keeps its list and first-load
        // state while the user switches tabs.
        pager.setOffscreenPageLimit(2);
        adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        tabs.setTabTextColor(Color.TRANSPARENT);
    }

    @Override
    public void onNavRight() {
        // 查看往期揭晓
        startActivity(ToPhaseOutActivity_.intent(this).get());
    }

    /**
     * Clearing the flag here stops a refresh request set by IndianaPayActivity from carrying over
     * to the next time this screen opens.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 重置我的夺宝列表刷新标记
        mApplication.isRefMyIndianaList = false;
    }

    /*************************** 内部类 *****************************/

    class MyViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Title order must match getItem: 0 all, 1 ongoing, 2 announced; the array length, 3, is
         * the page count.
         */
        private final String[] SLIDE_TAB_TITLE = { "全部", "进行中", "已揭晓" };

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past 2 would return null, but getCount never allows them.
            IndianaFragment f = null;
            if (position == 0) {
                f = new IndianaFragment(IndianaFragment.INDIANATYPE.TYPE_ALL);// 全部
            } else if (position == 1) {
                f = new IndianaFragment(IndianaFragment.INDIANATYPE.TYPE_GOING);// 进行中
            } else if (position == 2) {
                f = new IndianaFragment(IndianaFragment.INDIANATYPE.TYPE_END);// 已揭晓
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any index within the three titles, for example 4 maps to 1.
            return SLIDE_TAB_TITLE[position % SLIDE_TAB_TITLE.length];
        }

        @Override
        public int getCount() {
            return SLIDE_TAB_TITLE == null ? 0 : SLIDE_TAB_TITLE.length;
        }
    }
}
