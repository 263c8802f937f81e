/*
 * Gives a list a stretchable first row and a stretchable last row driven by touch. onTouchEvent
 * turns vertical finger movement into a header height or a footer bottom margin. On release it
 * decides whether to start a refresh or a load, and starts a Scroller to spring the row back.
 * computeScroll then applies each scroller step to whichever row mScrollBack names. The refreshing
 * and loading flags stay set until stopRefresh or stopLoadMore, and a second pull cannot start
 * either one meanwhile. Scroll callbacks pass through this class so it can report reaching the top
 * before the caller's listener sees them.
 */
package com.dalrotia.app.yuris.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.dalrotia.app.yuris.R;

/**
 * 下拉刷新、上拉加载更多的列表
 * <p>
 * Row 0 is the pull header (XListViewHeader); the load-more footer (XListViewFooter) is added
 * as the last row by the first setAdapter. Pulling the list down past the header height and
 * releasing calls onRefresh; pulling it up at the end past PULL_LOAD_MORE_DELTA and releasing
 * calls onLoadMore. The caller ends each with stopRefresh / stopLoadMore when its request is
 * done. Header and footer rows report id -1 to item clicks.
 */
public class XListView extends PLA_AdapterView<ListAdapter> implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Told the direction of each drag: a drag down (back towards the top) asks to show the
	 * caller's own header, a drag up asks to hide it.
	 */
	public interface OnHeaderListener {
		void showHeader();

		void hideHeader();
	}

	/**
	 * Told whether the list is scrolled to its very top, each time that changes.
	 */
	public interface OnScrollTopListener {
		void onScrollTop(boolean isTop);
	}

	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	/** Finger movement is divided by this, so the pull feels heavier than a scroll. */
	private final static float OFFSET_RADIO = 1.8f;
	/** Header height (dp) until the header content has been laid out. */
	private final static int DEFAULT_HEADER_DP = 60;
	/** Footer pull (dp) needed to load more. */
	private final static int PULL_LOAD_MORE_DP = 50;

	private Scroller mScroller;
	private int mScrollBack;
	/**
	 * -1 means no finger position is known; the next event of any kind then becomes the reference.
	 */
	private float mLastY = -1;
	private float mDownY;
	private int mTouchSlop;

	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	private OnHeaderListener mOnHeaderListener;
	private OnScrollTopListener mOnScrollTopListener;
	/**
	 * null until the first report, so the first direction or top state is always sent once.
	 */
	private Boolean mHeaderShown;
	private Boolean mIsTop;

	private XListViewHeader mHeaderView;
	private View mHeaderViewContent;
	/**
	 * Height the header must exceed to trigger a refresh; also the height the header rests at
	 * while refreshing.
	 */
	private int mHeaderViewHeight;
	/** The header height last set; XListViewHeader.getVisiableHeight lags until the next layout. */
	private int mHeaderVisible;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private int mPullLoadDelta;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Registered through super, because this class's setOnScrollListener only stores the
		// caller's listener for forwarding.
		super.setOnScrollListener(this);
		float density = getResources().getDisplayMetrics().density;
		mHeaderViewHeight = (int) (DEFAULT_HEADER_DP * density);
		mPullLoadDelta = (int) (PULL_LOAD_MORE_DP * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderView = new XListViewHeader(context);
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderView.setMaxHeight(mHeaderViewHeight);
		addHeaderView(mHeaderView);

		mFooterView = new XListViewFooter(context);
		// Keeps the footer row laid out while its content is hidden, so the end of the list is
		// seen as reached.
		mFooterView.setMinimumHeight(1);
		mFooterView.setState(XListViewFooter.STATE_NORMAL);

		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						int h = mHeaderViewContent.getHeight();
						// Only a positive height is taken; until then the 60dp default stands and
						// the listener stays registered.
						if (h > 0) {
							mHeaderViewHeight = h;
							mHeaderView.setMaxHeight(h);
							// A refresh started before the layout was measured is resized from the
							// default to the real height.
							if (mPullRefreshing && mEnablePullRefresh && mHeaderVisible > 0) {
								setHeaderHeight(h);
							}
							getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, as the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Added before super.setAdapter so the wrapping adapter that ListView builds includes
			// the footer; the flag keeps later setAdapter calls from adding it twice.
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE rather than GONE, so the content keeps its measured height for the layout
		// listener.
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// A load in progress keeps its animation until stopLoadMore.
		if (!mPullLoading) {
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * Starts a refresh as if the list had been pulled down: the header shows as refreshing and
	 * the listener's onRefresh runs.
	 */
	public void manualRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		// The refreshing state and the callback happen even with pull refresh off; only the header
		// expansion is skipped.
		if (mEnablePullRefresh) {
			setHeaderHeight(mHeaderViewHeight);
			setSelection(0);
		}
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			resetFooterHeight();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setOnHeaderListener(OnHeaderListener l) {
		mOnHeaderListener = l;
	}

	public void setOnScrollTopListener(OnScrollTopListener l) {
		mOnScrollTopListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void setHeaderHeight(int height) {
		mHeaderVisible = Math.max(0, height);
		mHeaderView.setVisiableHeight(mHeaderVisible);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight(mHeaderVisible + (int) delta);
		if (!mPullRefreshing) {
			// Example: with a 180px header, pulling to 200px shows READY, so releasing now
			// refreshes. While refreshing, the state is left alone.
			mHeaderView.setState(mHeaderVisible > mHeaderViewHeight
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps the header row at the top while it grows, instead of letting the list scroll under
		// the finger.
		setSelection(0);
	}

	/**
	 * Springs the header back: to 0, or to the full header height while refreshing.
	 */
	private void resetHeaderHeight() {
		int height = mHeaderVisible;
		if (height == 0) {
			return;
		}
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			// During a refresh, a header at or below full height stays where it is; only the
			// overshoot springs back.
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		// Example: refreshing at 250px with a 180px header scrolls from 250 by -70 over 400ms.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// Example: a 120px margin with a 150px threshold keeps NORMAL. The state is not
			// touched while loading or when loading is off, though the margin still follows the
			// finger.
			mFooterView.setState(height > mPullLoadDelta
					? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private boolean isAtEnd() {
		// getCount includes the header and footer rows, so this is true once the footer row is
		// visible.
		return getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			// Covers gestures whose DOWN went elsewhere, so the first MOVE measures from a real
			// point rather than -1.
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mDownY = mLastY;
			mHeaderShown = null;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			notifyHeaderListener(ev.getRawY() - mDownY);
			// The header takes precedence. Once it shows, upward moves shrink it instead of
			// scrolling the list. Dividing by 1.8 means 90px of finger travel adds 50px of header.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderVisible > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && isAtEnd()
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// The sign is flipped because an upward drag (negative deltaY) must grow the
				// footer's bottom margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// UP, CANCEL and any other action end the pull: the reference is reset and refresh or
			// load is decided before springing back.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing && mHeaderVisible > mHeaderViewHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (isAtEnd()) {
				if (mEnablePullLoad && !mPullLoading && mFooterView.getBottomMargin() > mPullLoadDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void notifyHeaderListener(float moved) {
		// Movement is measured from the DOWN point, and nothing is reported within the touch slop.
		// Example: with a 24px slop, moving 30px up calls hideHeader once; only a change of
		// direction reports again.
		if (mOnHeaderListener == null || Math.abs(moved) <= mTouchSlop) {
			return;
		}
		boolean show = moved > 0;
		if (mHeaderShown == null || mHeaderShown != show) {
			mHeaderShown = show;
			if (show) {
				mOnHeaderListener.showHeader();
			} else {
				mOnHeaderListener.hideHeader();
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				// mScrollBack decides which row this scroll animates; starting a new spring
				// switches it.
				setHeaderHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			// Requests another frame so computeScroll keeps being called until the scroller
			// finishes.
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollTopListener != null) {
			// At the top means the first row's top is not above the list padding; an empty list
			// counts as top.
			boolean isTop = firstVisibleItem == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
			if (mIsTop == null || mIsTop != isTop) {
				mIsTop = isTop;
				mOnScrollTopListener.onScrollTop(isTop);
			}
		}
		if (mScrollListener != null) {
			// Forwarded after the top check, so the caller sees every scroll event unchanged.
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
