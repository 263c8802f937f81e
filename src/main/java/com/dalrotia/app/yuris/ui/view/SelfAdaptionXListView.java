/*
 * Turns off pull-to-refresh in every constructor and replaces the height limit with an unbounded
 * AT_MOST spec. The list therefore takes the height of all its rows, and the enclosing scroll view
 * does the scrolling.
 */
package com.dalrotia.app.yuris.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An XListView as tall as all its rows, for a list shown inline inside a scrolling page. It
 * never scrolls by itself, so it has no pull-to-refresh either.
 */
public class SelfAdaptionXListView extends XListView {

	public SelfAdaptionXListView(Context context) {
		super(context);
		setPullRefreshEnable(false);
	}

	public SelfAdaptionXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullRefreshEnable(false);
	}

	public SelfAdaptionXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setPullRefreshEnable(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec holds lets ListView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Only the height spec is replaced; the width spec from the parent is passed through
		// unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
