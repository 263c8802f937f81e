/*
 * Hosts a three-page ranking screen with weekly, monthly and overall pages, plus two buttons that
 * choose between the apprentice ranking and the earnings ranking. Each page is a
 * RankListItemFragment. The choice of ranking is not passed to the fragments; it is kept in the
 * shared TypeEnum.type value, which they read before every request. Button taps and ViewPager
 * callbacks decide when the fragments clear their rows, show loading and fetch. The instances
 * created by the pager are tracked in mFragments so that those calls reach the right page.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 排行榜
 *
 */
public class RankListActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Only the constant type is used as a holder. Enum constants are single instances, so its
     * mSelectedType acts as process-wide state shared with every fragment.
     */
    public static enum TypeEnum {
        apprentice, earn, type;
        private String mSelectedType;

        /**
         * Stores the name of apprentice or earn. Any other argument leaves the stored value
         * unchanged.
         */
        public void setType(TypeEnum selectedType) {
            switch (selectedType) {
                case apprentice:
                    this.mSelectedType = selectedType.toString();
                    break;
                case earn:
                    this.mSelectedType = selectedType.toString();
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns null until setType has first been called with apprentice or earn.
         */
        public String getType() {
            return this.mSelectedType;
        }
    }

    private ViewPager pager;

    private FragmentPagerAdapter adapter;

    /**
     * Fragments are stored at their page position as instantiateItem creates or restores them.
     * onPageSelected looks them up by page position, so the list order must match the page order.
     */
    private ArrayList<RankListItemFragment> mFragments = new ArrayList<RankListItemFragment>();

    /**
     * The fragment that receives the refresh calls. instantiateItem sets it to page 0 first, and
     * then onPageSelected and refreshForWeek move it.
     */
    private RankListItemFragment mSelectedFragment = null;

    public static final String[] SLIDE_TAB_TITLE = {"周榜", "月榜", "总榜"};

    /**
     * Period keys passed to each page in the "SLIDE_TAB_PARAMS" argument, paired by index with
     * SLIDE_TAB_TITLE.
     */
    public static String[] SLIDE_TAB_PARAMS = {"week", "month", "all"};

    private PagerSlidingTabStrip tabs;

    private Button mBurse;
    private Button mEarn;

    /**
     * The button whose ranking was last fetched, where 0 is apprentice and 1 is earn.
     * refreshForWeek compares the tapped button against it.
     */
    private int mTitlePrePosition = -1;

    /**
     * Set when a button change could not refresh right away. The next onPageSelected clears the
     * pages, and the next onPageScrollStateChanged fetches and resets the flag.
     */
    private boolean mIsTabSlide = false;

    private int mPreTabPosition = -1;

    @Override
    protected void initTop() {
        enableTop(false);
        enableNormalTitle(true, R.string.ranklist_activity_title);
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.activity_mine_ranklist_item);
    }

    @Override
    protected void initViews() {
        tabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        tabs.setOnPageChangeListener(this);
        pager = (ViewPager) this.findViewById(R.id.pager);
        // With three pages, a limit of 2 keeps every page alive, so the fragments held in
        // mFragments stay attached.
        pager.setOffscreenPageLimit(2);
        adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        tabs.setTabTextColor(0);
        mBurse = (Button) this.findViewById(R.id.burse);
        mBurse.setOnClickListener(mOnClickListener);
        mEarn = (Button) this.findViewById(R.id.earn);
        mEarn.setOnClickListener(mOnClickListener);
        this.findViewById(R.id.to_list_back).setOnClickListener(mOnClickListener);
        // The initial state is the weekly page with the apprentice button selected, which matches
        // the value 0 in mTitlePrePosition.
        mPreTabPosition = 0;
        mTitlePrePosition = 0;
        mBurse.setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume sets the shared type to the selected ranking button, which matches the
        // weekly fetch each fragment makes in onResume.
        TypeEnum.type.setType(mEarn.isSelected() ? TypeEnum.earn : TypeEnum.apprentice);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button stores its type, then moves the pager to page 0 (weekly) before
            // refreshing. refreshForWeek receives 0 for apprentice and 1 for earn.
            if (v.getId() == R.id.burse) {
                TypeEnum.type.setType(TypeEnum.apprentice);
                pager.setCurrentItem(0, true);

                mBurse.setSelected(true);
                mEarn.setSelected(false);

                refreshForWeek(0);
            } else if (v.getId() == R.id.earn) {
                TypeEnum.type.setType(TypeEnum.earn);
                pager.setCurrentItem(0, true);

                mBurse.setSelected(false);
                mEarn.setSelected(true);
                refreshForWeek(1);
            } else if (v.getId() == R.id.to_list_back) {
                RankListActivity.this.finish();
            }
        }
    };

    /**
     * Acts only when the tapped button differs from the last fetched one. Tapping earn in the
     * initial state, 0 != 1, so the weekly page shows loading. Then every page's rows are cleared
     * and its slide-fetch flag is reset, and the weekly page is fetched with the new type.
     * mTitlePrePosition becomes 1, so a second tap on earn does nothing more. When mPreTabPosition
     * is not 0, the work is deferred to the page callbacks through mIsTabSlide.
     */
    private void refreshForWeek(int position) {
        if (mTitlePrePosition != position) {
            if (mPreTabPosition == 0) {
                mSelectedFragment = mFragments.get(0);
                mSelectedFragment.startFragmentLoading();
                clearFragmentData();
                mSelectedFragment.pullRefresh();
                this.mTitlePrePosition = position;
            } else {
                mIsTabSlide = true;
            }
        }
    }

    class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called by FragmentPagerAdapter only when the FragmentManager holds no fragment for
            // this position. The period key goes into the arguments, which the fragment reads on
            // every request.
            RankListItemFragment fragment = new RankListItemFragment(mClient);

            Bundle args = new Bundle();
            args.putString("SLIDE_TAB_PARAMS", SLIDE_TAB_PARAMS[position]);

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RankListItemFragment fragment = (RankListItemFragment) super.instantiateItem(container, position);
            // Pages can arrive in any order, so the list is padded with nulls before set(). For
            // example, position 2 arriving first into an empty list adds three nulls and then
            // fills index 2.
            while (mFragments.size() <= position) {
                mFragments.add(null);
            }
            mFragments.set(position, fragment);
            // Page 0 is the page shown on start, so it becomes the default target of refresh
            // calls.
            if (position == 0) {
                mSelectedFragment = fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the title array for any position.
            return SLIDE_TAB_TITLE[position % SLIDE_TAB_TITLE.length];
        }

        @Override
        public int getCount() {
            return SLIDE_TAB_TITLE == null ? 0 : SLIDE_TAB_TITLE.length;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i("viewpager", "onPageSelected" + position);
        mSelectedFragment = mFragments.get(position);
        // After a deferred button change, the new page shows loading and every page is cleared.
        // Otherwise the page shows loading only if it is about to fetch in slideRefresh.
        if (mIsTabSlide) {
            mSelectedFragment.startFragmentLoading();
            clearFragmentData();
        } else {
            mSelectedFragment.isLoadingOrNot();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("viewpager", "onPageScrollStateChanged" + state);
        // Runs on every scroll state change, which happens several times per swipe. A deferred
        // button change fetches once and clears the flag. Otherwise slideRefresh fetches at most
        // once per clear.
        if (mIsTabSlide) {
            mSelectedFragment.pullRefresh();
            mIsTabSlide = false;
        } else {
            mSelectedFragment.slideRefresh();
        }
    }


    /**
     * Resets every tracked page, both its rows and its slide-fetch flag, so that each page fetches
     * again for the new type.
     */
    public void clearFragmentData() {
        if (mFragments != null && mFragments.size() > 0) {
            for (int i = 0; i < mFragments.size(); i++) {
                RankListItemFragment t = mFragments.get(i);
                t.clearContent();
            }
        }
    }
}
