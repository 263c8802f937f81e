/*
 * Shows a scrollable row of text tabs kept in step with a ViewPager. setViewPager attaches an
 * internal page listener and builds one TextView per page through notifyDataSetChanged. That
 * listener stores the page position and fractional offset, scrolls the strip, asks for a redraw
 * and forwards every event to an optional delegate. onDraw reads the same position and offset to
 * place the indicator, so tabs, scroll and indicator all follow this shared state. setViewPager
 * must be called before any tab exists.
 */
package com.dalrotia.app.yuris.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;

/**
 * ViewPager的标签栏
 * <p>
 * One tab per page, titled by the pager adapter's getPageTitle. A tap on a tab selects its
 * page; a long press goes to the OnTabLongClickListener. An indicator bar under the selected
 * tab follows the pager as it scrolls, over a thin underline across the strip, with dividers
 * between the tabs. Colours and sizes come from the psts* attributes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	public interface OnTabLongClickListener {
		void onLongClick(int position);
	}

	/**
	 * The scroll view's only child; tab i is child i, which the drawing and scrolling code rely
	 * on.
	 */
	private LinearLayout mTabsContainer;
	private ViewPager mPager;
	/**
	 * The caller's page listener. The strip keeps its own listener on the pager and forwards every
	 * event to this one.
	 */
	private ViewPager.OnPageChangeListener mDelegatePageListener;
	private OnTabLongClickListener mTabLongClickListener;
	private final PageListener mPageListener = new PageListener();

	private int mTabCount;
	private int mCurrentPosition = 0;
	/**
	 * Fraction of the way from mCurrentPosition towards the next page, from 0 up to below 1, as
	 * the pager reports it.
	 */
	private float mCurrentPositionOffset = 0f;
	/**
	 * Last value passed to scrollTo, so a repeated equal target skips the call.
	 */
	private int mLastScrollX = 0;

	private final Paint mRectPaint;
	private final Paint mDividerPaint;

	private int mIndicatorColor = 0xFF666666;
	private int mUnderlineColor = 0x1A000000;
	private int mDividerColor = 0x1A000000;
	private int mIndicatorHeight;
	private int mUnderlineHeight;
	private int mDividerPadding;
	private int mDividerWidth;
	private int mTabPadding;
	private int mScrollOffset;
	private int mTabTextSize;
	private int mTabTextColor = 0xFF666666;
	private int mTabBackgroundResId = 0;
	private boolean mShouldExpand = false;
	private boolean mTextAllCaps = true;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport stretches the container to at least the strip's width, which lets expanded
		// tabs share that width.
		setFillViewport(true);
		// ViewGroups skip onDraw by default; the indicator, underline and dividers need it.
		setWillNotDraw(false);

		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mTabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Defaults in dp/sp, converted here so that attributes given in the layout can override
		// them below.
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
		mUnderlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
		mDividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
		mDividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
		mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
		mScrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
		mTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		mIndicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, mIndicatorColor);
		mUnderlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, mUnderlineColor);
		mDividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, mDividerColor);
		mIndicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, mIndicatorHeight);
		mUnderlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, mUnderlineHeight);
		mDividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, mDividerPadding);
		mTabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, mTabPadding);
		mScrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, mScrollOffset);
		mTabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pststabTextSize, mTabTextSize);
		mTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pststabTextColor, mTabTextColor);
		mTabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, mTabBackgroundResId);
		mShouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, mShouldExpand);
		mTextAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, mTextAllCaps);
		a.recycle();

		mRectPaint = new Paint();
		mRectPaint.setAntiAlias(true);
		mRectPaint.setStyle(Paint.Style.FILL);

		mDividerPaint = new Paint();
		mDividerPaint.setAntiAlias(true);
		// mDividerWidth has no attribute, so dividers are always the 1dp default wide.
		mDividerPaint.setStrokeWidth(mDividerWidth);
	}

	/**
	 * The pager must already have its adapter.
	 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// Removing first keeps a second setViewPager call from registering the listener twice.
		pager.removeOnPageChangeListener(mPageListener);
		pager.addOnPageChangeListener(mPageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegatePageListener = listener;
	}

	public void setTabLongClickListener(OnTabLongClickListener listener) {
		mTabLongClickListener = listener;
	}

	/**
	 * Sets the titles' colour. A fully transparent colour (0, what the screens pass) keeps the
	 * pststabTextColor colour, so the titles never vanish.
	 */
	public void setTabTextColor(int color) {
		// Only the alpha byte is tested: 0x00FF0000 is ignored, while 0xFF333333 recolours every
		// tab.
		if ((color >>> 24) == 0) {
			return;
		}
		mTabTextColor = color;
		updateTabStyles();
	}

	/**
	 * Rebuilds the tabs from the pager adapter, e.g. after its titles changed.
	 */
	public void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mPager.getAdapter();
		mTabCount = adapter.getCount();
		for (int i = 0; i < mTabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		// The indicator starts at the pager's current page with no partial offset.
		mCurrentPosition = mPager.getCurrentItem();
		mCurrentPositionOffset = 0f;
		updateTabStyles();
		// Posted because the tabs' left edges are known only after the new tabs are laid out.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(mCurrentPosition, 0);
			}
		});
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab keeps the index it was built with; the page count is read only in
				// notifyDataSetChanged.
				mPager.setCurrentItem(position);
			}
		});
		tab.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mTabLongClickListener != null) {
					mTabLongClickListener.onLongClick(position);
					return true;
				}
				// Not consuming the press when no listener is set lets the release still count as
				// a click and select the page.
				return false;
			}
		});
		tab.setPadding(mTabPadding, 0, mTabPadding, 0);
		// Expanded tabs get width 0 and weight 1, so they split the strip equally; otherwise each
		// tab is as wide as its text plus padding.
		LinearLayout.LayoutParams lp = mShouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mTabsContainer.addView(tab, position, lp);
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			View v = mTabsContainer.getChildAt(i);
			// A resource id of 0 means no tab background attribute was given, so the default
			// background stays.
			if (mTabBackgroundResId != 0) {
				v.setBackgroundResource(mTabBackgroundResId);
			}
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				// Pixel unit, because mTabTextSize already holds pixels from
				// getDimensionPixelSize.
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
				tab.setTextColor(mTabTextColor);
				tab.setAllCaps(mTextAllCaps);
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		// Guards against scrolling before tabs exist or to an index past the last tab.
		if (mTabCount == 0 || position >= mTabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = mTabsContainer.getChildAt(position).getLeft() + offset;
		// The tab is placed mScrollOffset from the left edge, except the first tab at rest, which
		// scrolls to 0. Example: a tab whose left edge is at 400px, offset 0 and a scroll offset
		// of 156px give scrollX 244.
		if (position > 0 || offset > 0) {
			newScrollX -= mScrollOffset;
		}
		if (newScrollX != mLastScrollX) {
			mLastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn in the layout editor, with no tabs, or when the stored position has no
		// tab yet.
		if (isInEditMode() || mTabCount == 0 || mCurrentPosition >= mTabsContainer.getChildCount()) {
			return;
		}
		final int height = getHeight();

		// Indicator under the current tab, sliding towards the next one with the page offset.
		mRectPaint.setColor(mIndicatorColor);
		View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
			View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
			// Linear blend of both edges: offset 0.25 between a tab at 0–200 and the next at
			// 200–360 draws the indicator from 50 to 240.
			lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
			lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mRectPaint);

		mRectPaint.setColor(mUnderlineColor);
		// Spans the whole container, which may be wider than the visible strip, so the underline
		// scrolls along with the tabs.
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);

		mDividerPaint.setColor(mDividerColor);
		// Draws a divider at the right edge of every tab except the last, inset by mDividerPadding
		// at top and bottom.
		for (int i = 0; i < mTabCount - 1; i++) {
			View tab = mTabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mCurrentPosition = position;
			mCurrentPositionOffset = positionOffset;
			if (position < mTabsContainer.getChildCount()) {
				// The scroll amount grows with the page offset: half way past a 200px-wide tab
				// scrolls 100px further.
				scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the swipe settles, snap the strip to the chosen tab with no offset.
				scrollToChild(mPager.getCurrentItem(), 0);
			}
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Only forwarded; the indicator is driven by onPageScrolled alone.
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageSelected(position);
			}
		}
	}
}
