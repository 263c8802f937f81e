/*
 * Shows a two-tab pager: the first tab holds an ArticleFragment and the second a SubmisFragment,
 * with a tab strip above and a tip line that slides in. initTop sets the title and a right-nav
 * button and registers this activity as its listener. viewInitEnd then wires the adapter, tab
 * strip and page listener once the views are injected. onPageSelected records the selected tab in
 * mCurrTabPos and swaps the tip text and right-nav label. onNavRight reads that field to pick
 * which rule popup to drop down under the right-nav text.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.fragment.ArticleFragment;
import com.dalrotia.app.yuris.ui.activity.fragment.SubmisFragment;
import com.dalrotia.app.yuris.ui.dialog.PopupDialog;
import com.dalrotia.app.yuris.ui.view.PagerSlidingTabStrip;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_common_pagerslidingtabstrip_viewpager)
public class UploadActivity extends BaseActivity implements BaseActivity.OnNavRightListener, ViewPager.OnPageChangeListener {

	// Upload Tab position
	private static final int UPLOAD_TAB_ARTICLE = 0;
	/**
	 * Equals 1, the only position for which getItem returns a SubmisFragment.
	 */
	private static final int UPLOAD_TAB_SUBMIS = UPLOAD_TAB_ARTICLE + 1;
	/**
	 * Written only by onPageSelected and read by onNavRight; starts on the article tab because the
	 * pager opens at position 0.
	 */
	private int mCurrTabPos = UPLOAD_TAB_ARTICLE;
	private PagerAdapter mAdapter;
	
	@ViewById(R.id.tabs)
	PagerSlidingTabStrip mTabStrip;
	
	@ViewById(R.id.pager)
	ViewPager mViewPager;
	
	@ViewById(R.id.id_tip)
	TextView mTip;
	
	@Override
	protected void initTop(){
		enableNormalTitle(true, R.string.title_my_groom);
		enableRightNav(true, R.string.title_upload_rule);
		setOnNavRightListener(this);
	}
	
	@AfterViews
	void viewInitEnd(){
		// With two tabs, a limit of one page keeps both fragments alive while the user switches
		// between them.
		mViewPager.setOffscreenPageLimit(1);
		mAdapter = new PagerAdapter(getSupportFragmentManager(), this);
		mViewPager.setAdapter(mAdapter);
		mTabStrip.setViewPager(mViewPager);
		mTabStrip.setTabTextColor(0);
		mTabStrip.setOnPageChangeListener(this);
		//提示
		mTip.setVisibility(View.INVISIBLE);
		mTip.setText("点击“按钮”前去填写信息就可以推荐哦...");
		mTip.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// X moves from -1 to 0 of the tip's own width and Y stays at 0, so the tip slides
				// in from the left over 300 ms, starting 1200 ms after the views are set up.
				TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
				anim.setDuration(300);
				mTip.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// Without this the tip would vanish again when the animation ends, since
						// it was set INVISIBLE above.
						mTip.setVisibility(View.VISIBLE);
					}
				});
			}
			
		}, 1200);
	}
	
	@Override
	public void onPageSelected(int pos) {
		System.out.println("上传文章tab索引："+ pos);
		// Any position other than 1 maps to the article tab: pos 1 gives SUBMIS, while pos 0 (or
		// any other value) gives ARTICLE.
		switch (mCurrTabPos = (pos == UPLOAD_TAB_SUBMIS ? UPLOAD_TAB_SUBMIS : UPLOAD_TAB_ARTICLE)) {
			case UPLOAD_TAB_ARTICLE:
				mTip.setText("点击“按钮”前去填写信息就可以推荐哦...");
				enableRightNav(true, R.string.title_upload_rule);
				break;
			case UPLOAD_TAB_SUBMIS:
			default:
				mTip.setText("点击“按钮”前去填写信息就可以投稿哦...");
				enableRightNav(true, R.string.title_submis_rule);
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onNavRight() {
		// The popup layout follows the tab that was last selected, and the popup is anchored under
		// the right-nav text.
		switch (mCurrTabPos) {
			case UPLOAD_TAB_ARTICLE:
				PopupDialog pop = new PopupDialog(this, R.layout.dialog_upload_rule);
				pop.showAsDropDown(mTxtRightNav);
				break;
			case UPLOAD_TAB_SUBMIS:
			default:
				PopupDialog pop2 = new PopupDialog(this, R.layout.dialog_submis_rule);
				pop2.showAsDropDown(mTxtRightNav);
				break;
		}
	}
	
	public static class PagerAdapter extends FragmentPagerAdapter {

		private String[] mTabs;
		private Context mContext;

		public PagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			mContext = context;
			mTabs = new String[] {
					mContext.getString(R.string.title_wenz_tj),
					mContext.getString(R.string.title_shangj_tg)
			};
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo wraps the index onto the titles array: with two titles, position 2 gives
			// title 0.
			return mTabs[position % mTabs.length];
		}

		@Override
		public int getCount() {
			// Returns 0 after setTabs(null), so the pager shows no pages instead of failing.
			return mTabs == null? 0 : mTabs.length;
		}

		public void setTabs(String[] titles) {
			this.mTabs = titles;
		}

		@Override
		public Fragment getItem(int position) {
			// Builds a new fragment on each call; position 0 gives ArticleFragment and every other
			// position gives SubmisFragment.
			return position == 0 ? new ArticleFragment() : new SubmisFragment();
		}
	}
}
