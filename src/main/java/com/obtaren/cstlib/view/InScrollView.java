/*
 * Inner vertical scroller meant to sit two levels below an outer one. It blocks the outer view
 * from intercepting while its own content can scroll, and hands the gesture back once an upward
 * pull reaches the end of its content. onScrollChanged keeps scrollOffset current, and ACTION_DOWN
 * records the start y and child height that ACTION_MOVE compares against. Every event still goes
 * on to ScrollView's own handling.
 */
package com.obtaren.cstlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InScrollView extends ScrollView
{

    private int screenHeight;
    private int scrollOffset;
    private int touchStartY;
    private int childHeight;

    public InScrollView(Context context)
    {
        this(context, null);
    }

    public InScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // Read by the move check to work out how much content lies below the top edge.
        scrollOffset = t;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            default:
                break;
            // 落下
            case MotionEvent.ACTION_DOWN:
                // This view must have a grandparent and a child at index 0.
                this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                touchStartY = (int) event.getY();
                childHeight = this.getChildAt(0).getMeasuredHeight();
                break;
            // 抬起
            case MotionEvent.ACTION_UP:
                // 解决父移动，子滚动
                this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                this.invalidate();
                break;
            // 移动
            case MotionEvent.ACTION_MOVE:
                // diffY is measured from the press, not from the previous move. Example: a
                // 2000-pixel child scrolled by 1200 in an 800-pixel view gives contentsHeight 800,
                // so any move above the press jumps to the end and lets the grandparent intercept.
                int touchMoveY = (int) event.getY();
                int diffY = touchMoveY - touchStartY;
                // contentsHeight reaches this view's height when the bottom of the content is
                // reached; then, or with a short child, an upward pull jumps to the end and
                // releases the gesture outward.
                int contentsHeight = childHeight - scrollOffset;
                // 上拉
                if (diffY < 0)
                {
                    // child不够本视图高度（直接跳到底部的最后）
                    if (contentsHeight <= getHeight() || childHeight < getHeight())
                    {
                        // 直接跳到底部的最后
                        this.fullScroll(ScrollView.FOCUS_DOWN);
                        // 允许父移动
                        this.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
