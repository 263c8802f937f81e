/*
 * Two-screen vertical pager: the top screen shows while the menu is closed and the bottom one
 * while it is open. On first measure, the first two children of its LinearLayout are set to the
 * display height. On finger up the scroll snaps to top or bottom by a one-fifth threshold and
 * menuClosed flips; during moves, the scroll position is reported to the OnPosListener. openMenu
 * and closeMenu change the state without calling the listener. posListener is used without a null
 * check, so it must be set before touches arrive.
 */
package com.obtaren.cstlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obtaren.cstlib.inter.OnPosListener;

public class OutScrollView extends ScrollView
{
    private int screenHeight;
    private OnPosListener posListener;

    // 是否拉到底部 true:主页菜单收好了false:主页菜单开了
    private boolean menuClosed = true;
    private boolean measured;

    public OutScrollView(Context context)
    {
        this(context, null);
    }

    public OutScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Queued with View.post, so ScrollToTopTask runs later on the UI thread rather than inside
        // the constructor.
        this.post(new ScrollToTopTask(this));
    }

    public void closeMenu()
    {
        if (!menuClosed)
        {
            this.fullScroll(FOCUS_UP);
            menuClosed = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!measured)
        {
            measured = true;

            LinearLayout ll = (LinearLayout) this.getChildAt(0);
            // Heights are changed after super.onMeasure, so they take effect on a later layout
            // pass, and the measured flag keeps this to once. The child at index 0 must be a
            // LinearLayout with at least two children.
            ll.getChildAt(0).getLayoutParams().height = screenHeight;
            ll.getChildAt(1).getLayoutParams().height = screenHeight;
        }
    }

    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean result = true;
        int touchY;
        switch (ev.getAction())
        {
            // 抬起
            case MotionEvent.ACTION_UP:
                touchY = this.getScrollY();
                // 屏幕的1/5区域
                int fifth = screenHeight / 5;
                // Example with a 1920-pixel display, so one fifth is 384. Closed and released at
                // 300, it springs back up; at 500 it opens and calls onBottom. Open and released
                // at 1700 (1920 - 1700 = 220), it stays down; at 1400 (520) it closes and calls
                // onTop.
                if (menuClosed)
                {
                    // 滚动出去小于屏幕的1/5，则弹回
                    if (touchY <= fifth)
                    {
                        this.fullScroll(ScrollView.FOCUS_UP);
                    }
                    else
                    {
                        this.fullScroll(ScrollView.FOCUS_DOWN);
                        this.setFocusable(false);
                        // 菜单已经打开
                        menuClosed = false;
                        // 下回调
                        posListener.onBottom();

                    }
                }
                else
                {
                    // 滚动出去大于屏幕的1/5，则弹回
                    if (screenHeight - touchY >= fifth)
                    {
                        this.fullScroll(ScrollView.FOCUS_UP);
                        // 菜单已经收好
                        menuClosed = true;
                        // 上回调
                        posListener.onTop();

                    }
                    else
                    {
                        this.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }
                // 抬起时不交给ScrollView处理
                return result;
            case MotionEvent.ACTION_MOVE:
                touchY = this.getScrollY();
                // Fires on every move event. While closed: onPullUp between 20 and one fifth,
                // onSsToDown beyond that. While open: onPullDown within one fifth above the
                // bottom, onSsToUp further up. Nothing is reported below 20 when closed, or at
                // full height when open.
                if (menuClosed)
                {
                    if (touchY >= 20 && touchY < screenHeight / 5)
                    {
                        posListener.onPullUp();
                    }
                    else
                    {
                        if (touchY >= screenHeight / 5)
                        {
                            posListener.onSsToDown();
                        }
                    }
                }
                else
                {
                    if (touchY < screenHeight && touchY > screenHeight - screenHeight / 5)
                    {
                        posListener.onPullDown();
                    }
                    else
                    {
                        if (touchY <= screenHeight - screenHeight / 5)
                        {
                            posListener.onSsToUp();
                        }
                    }
                }
                break;
        }
        result = super.onTouchEvent(ev);
        return result;
    }

    public void openMenu()
    {
        if (menuClosed)
        {
            this.fullScroll(FOCUS_DOWN);
            // 菜单已经打开
            menuClosed = false;
        }
    }

    public void refeshBtm()
    {
        posListener.onBottom();
    }

    /**
     * 设置接口监听器
     */
    public void setOnPosListener(OnPosListener posListener)
    {
        this.posListener = posListener;
    }
}
