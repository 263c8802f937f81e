/*
 * Draws the adapter's rows itself, with no child views, around a middle band. The position is the
 * pair currentItem and scrollingOffset. Drags call doScroll directly. Flings and animated moves
 * run on a Scroller that animationHandler steps once per frame with MESSAGE_SCROLL; when the
 * Scroller ends, MESSAGE_JUSTIFY either settles the offset back to zero or calls finishScrolling.
 * itemViews caches the measured row views by index, and invalidateWheel clears that cache and the
 * item height when the adapter's data changes.
 */
package com.dalrotia.app.yuris.ui.WheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.dalrotia.app.yuris.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件
 * <p>
 * Shows visibleItems rows of the adapter with the current item in the middle band. Dragging
 * moves the rows with the finger; a fling keeps them going. When the rows stop, the wheel
 * settles on the row nearest the middle, which becomes the current item, and the scrolling
 * listeners hear onScrollingFinished. The wheel does not wrap around: it stops at the first and
 * the last item.
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int DEF_ITEM_HEIGHT_DP = 40;
	/**
	 * Duration in ms of the settle scroll and of setCurrentItem with animation.
	 */
	private static final int SCROLL_DURATION = 400;
	/** Offsets smaller than this many pixels count as settled. */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;

	/** One step of a fling or settle per frame (ms). */
	private static final int FRAME_DELAY = 16;
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * 0 means not measured yet. getItemHeight measures the current row and keeps its height here.
	 */
	private int itemHeight = 0;
	/** How far (px) the rows are moved down from their rest place; negative is up. */
	private int scrollingOffset;
	/**
	 * True from onScrollingStarted until onScrollingFinished. While it is true, taps are not
	 * treated as clicks.
	 */
	private boolean isScrollingPerformed;

	/**
	 * Keyed by adapter index, including negative and past-the-end indices that hold blank rows.
	 * The cached view is handed back to the adapter as convertView.
	 */
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private Drawable wheelBackground;
	private Drawable centerDrawable;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * The Scroller's Y at the previous step. Each step applies only the difference, so every new
	 * fling or scroll must reset this to 0.
	 */
	private int lastScrollY;
	/**
	 * While true, lifting the finger does not justify, because the fling's message chain justifies
	 * when it ends.
	 */
	private boolean flinging;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	/**
	 * Any data change clears the cached rows and the height, so the next layout measures again.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_SCROLL) {
				// Moves the Scroller forward to the current time. For example, a previous Y of 30
				// and a current Y of 45 call doScroll(15).
				scroller.computeScrollOffset();
				int currY = scroller.getCurrY();
				int delta = currY - lastScrollY;
				lastScrollY = currY;
				if (delta != 0) {
					doScroll(delta);
				}
				// When less than a pixel remains, the Scroller is finished early and the leftover
				// sub-pixel step is dropped.
				if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
					scroller.forceFinished(true);
				}
				if (!scroller.isFinished()) {
					sendEmptyMessageDelayed(MESSAGE_SCROLL, FRAME_DELAY);
				} else {
					// flinging is cleared before justify, so the next finger-up settles normally.
					// justify then starts a settle scroll or finishes.
					flinging = false;
					sendEmptyMessage(MESSAGE_JUSTIFY);
				}
			} else if (msg.what == MESSAGE_JUSTIFY) {
				justify();
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling or settle where it is.
				scroller.forceFinished(true);
				animationHandler.removeMessages(MESSAGE_SCROLL);
				animationHandler.removeMessages(MESSAGE_JUSTIFY);
				flinging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous position minus the new one, so negating it follows the
				// finger. Dragging down 10px gives delta +10, which moves the rows down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// Flings from 0 with bounds that are in effect unlimited. doScroll stops the rows
				// at the first and last items instead.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				flinging = true;
				animationHandler.sendEmptyMessage(MESSAGE_SCROLL);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (!isScrollingPerformed) {
					int h = getItemHeight();
					int dy = (int) e.getY() - getHeight() / 2 - scrollingOffset;
					// Rounds to the nearest row. With height 200, h 40, offset 0 and a tap at y
					// 150: dy is 50 and shift is (50+20)/40 = 1, so the next item is clicked. A
					// tap at y 90 gives dy -10 and shift (-30)/40 = 0.
					int shift = dy > 0 ? (dy + h / 2) / h : (dy - h / 2) / h;
					int index = currentItem + shift;
					if (viewAdapter != null && index >= 0 && index < viewAdapter.getItemsCount()) {
						for (OnWheelClickedListener l : clickingListeners) {
							l.onItemClicked(WheelView.this, index);
						}
					}
				}
				return true;
			}
		});
		// With long press turned off, holding the finger and then dragging still sends scroll
		// events.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * Sets the items. The current item is kept when the new adapter has it, else it goes back
	 * to the first one.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
			// The current item is kept only if the new adapter has that index. A smaller or empty
			// adapter resets it to 0.
			if (currentItem >= viewAdapter.getItemsCount()) {
				currentItem = 0;
			}
		}
		invalidateWheel();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Selects the item; an index outside the items is ignored. Animated, the rows scroll to it
	 * and the scrolling listeners hear it as a scroll.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		// Already on that item and settled, so there is nothing to move or report.
		if (index == currentItem && scrollingOffset == 0) {
			return;
		}
		if (animated) {
			// Going from item 2 to item 5 with h 40 and offset 0 scrolls (2-5)*40 = -120, three
			// rows up. doScroll moves currentItem one row at a time, so changing listeners hear
			// every step.
			startScroll((currentItem - index) * getItemHeight() - scrollingOffset);
		} else {
			// Without animation the jump is immediate, with one change notification from old to
			// new and no scrolling-listener calls.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		// Drives both the measured height and the range of rows onDraw draws.
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, oldValue, newValue);
		}
	}

	private void invalidateWheel() {
		itemViews.clear();
		// Resetting to 0 makes getItemHeight measure again from the new rows.
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	private void startScrolling() {
		// Only the first call of a scroll notifies. Later onScroll calls change nothing until
		// finishScrolling clears the flag.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		// The offset is zeroed even if no scroll was in progress.
		scrollingOffset = 0;
		invalidate();
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
		}
	}

	private void startScroll(int distance) {
		// Stops any running animation and removes pending messages, so two message chains never
		// step the same Scroller.
		scroller.forceFinished(true);
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		startScrolling();
		animationHandler.sendEmptyMessage(MESSAGE_SCROLL);
	}

	/**
	 * Settles the rows on the current item, or ends the scroll when they already are.
	 */
	private void justify() {
		// An offset of 1px or less ends the scroll. An offset of 15 starts startScroll(-15), which
		// slides the rows back to rest.
		if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
			startScroll(-scrollingOffset);
		} else {
			finishScrolling();
		}
	}

	/**
	 * Moves the rows by delta pixels. Whenever the offset passes half a row, the current item
	 * steps to the row now nearest the middle. Past the first or last item the rows may drift at
	 * most one row before settling back.
	 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Rounds the offset to whole rows, the same way in both directions. With h 40: 25 gives
		// (45)/40 = 1, -25 gives (-45)/40 = -1, and 19 gives 0.
		int shift = scrollingOffset > 0 ? (scrollingOffset + h / 2) / h : (scrollingOffset - h / 2) / h;
		// A positive offset means the rows moved down, so earlier items reach the middle. The
		// target is current minus shift, clamped to 0..count-1.
		int target = Math.max(0, Math.min(count - 1, currentItem - shift));
		int applied = currentItem - target;
		if (target != currentItem) {
			int old = currentItem;
			currentItem = target;
			notifyChangingListeners(old, target);
		}
		// Takes away only the rows actually applied. At item 0 with offset 25, the target stays 0
		// and applied is 0, so the offset stays 25 and the rows drift past the end.
		scrollingOffset -= applied * h;
		// The offset is capped at one row either way. That limits the drift past the ends to h.
		if (scrollingOffset > h) {
			scrollingOffset = h;
		} else if (scrollingOffset < -h) {
			scrollingOffset = -h;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With the view disabled or no adapter set, touches are consumed and nothing happens.
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Stops the parent from taking over the gesture, so vertical drags stay with the
			// wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// Finger-up or cancel settles the rows, unless a fling just started. In that case the
		// fling's end justifies instead.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
			justify();
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing pending messages stops the handler from stepping a view that is no longer
		// attached.
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		// Before layout the width is 0, so the row is measured at the suggested minimum width
		// instead.
		View v = getItemView(currentItem, getWidth() > 0 ? getWidth() : getSuggestedMinimumWidth());
		if (v != null && v.getMeasuredHeight() > 0) {
			itemHeight = v.getMeasuredHeight();
		} else {
			// The fallback is not stored, so later calls try to measure again. At density 2.0 it
			// is 80px.
			return (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	/**
	 * The view of the row at index, measured to the given width; an empty row outside the items.
	 */
	private View getItemView(int index, int width) {
		if (viewAdapter == null) {
			return null;
		}
		View cached = itemViews.get(index);
		// Indices outside the items get blank rows, so empty rows are drawn above the first item
		// and below the last.
		View v = index >= 0 && index < viewAdapter.getItemsCount()
				? viewAdapter.getItem(index, cached, null)
				: viewAdapter.getEmptyItem(cached, null);
		if (v == null) {
			return null;
		}
		itemViews.put(index, v);
		if (v.getLayoutParams() == null) {
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// A width of 0 measures unspecified, so the row reports its natural width. onMeasure
		// relies on this for wrap_content.
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		v.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Laid out at the origin. onDraw translates the canvas to put each row in place.
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = widthSize;
		if (widthMode != MeasureSpec.EXACTLY) {
			// When the width is not exact, it is the current row's natural width plus padding,
			// capped by AT_MOST.
			View v = getItemView(currentItem, 0);
			int wanted = (v == null ? 0 : v.getMeasuredWidth()) + getPaddingLeft() + getPaddingRight();
			width = widthMode == MeasureSpec.AT_MOST ? Math.min(wanted, widthSize) : wanted;
		}
		// Cleared so the height is measured at the final item width, not at a width left from
		// before.
		itemHeight = 0;
		int itemWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		View v = getItemView(currentItem, itemWidth);
		if (v != null && v.getMeasuredHeight() > 0) {
			itemHeight = v.getMeasuredHeight();
		}
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			// For example, h 80, 5 visible items and no padding ask for 400px.
			int wanted = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, heightSize) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (wheelBackground == null) {
			// Both drawables are loaded once, on the first draw.
			wheelBackground = getResources().getDrawable(R.drawable.wheel_bg);
			centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		}
		wheelBackground.setBounds(0, 0, getWidth(), getHeight());
		wheelBackground.draw(canvas);

		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			int h = getItemHeight();
			int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			// Draws one extra row on each side so rows sliding in during a scroll are already
			// painted. With 5 visible, half is 3, so rows current-3 to current+3 are drawn.
			int half = visibleItems / 2 + 1;
			// The current row's top sits half a row above the middle, moved by the offset.
			int currentTop = (getHeight() - h) / 2 + scrollingOffset;
			for (int i = currentItem - half; i <= currentItem + half; i++) {
				View v = getItemView(i, itemWidth);
				if (v == null) {
					continue;
				}
				canvas.save();
				canvas.translate(getPaddingLeft(), currentTop + (i - currentItem) * h);
				v.draw(canvas);
				canvas.restore();
			}
			int center = getHeight() / 2;
			int bandHalf = h / 2;
			// Drawn last so the band sits on top of the rows. It is centred and one row high.
			centerDrawable.setBounds(0, center - bandHalf, getWidth(), center + bandHalf);
			centerDrawable.draw(canvas);
		}
	}
}
