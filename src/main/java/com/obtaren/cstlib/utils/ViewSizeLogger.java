/*
 * Pre-draw listener that prints the held view's measured width and height to standard output
 * before each frame, and returns true so drawing goes on.
 */
package com.obtaren.cstlib.utils;

import android.view.View;
import android.view.ViewTreeObserver;

final class ViewSizeLogger implements ViewTreeObserver.OnPreDrawListener
{

    private final View view;

    ViewSizeLogger(View view) {
        this.view = view;
    }

    @Override
    public final boolean onPreDraw() {
        int height = this.view.getMeasuredHeight();
        int width = this.view.getMeasuredWidth();
        System.out.println("搞基：" + "x-->"+ width +"--->"+ "y--->"+ height);
        return true;
    }
}
