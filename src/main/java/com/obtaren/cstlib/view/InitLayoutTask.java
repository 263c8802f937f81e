/*
 * Runs after the owning slider view's first layout pass, since child widths are zero before then.
 * It records the widths, centres the left image on the screen, gives the slider the same left
 * margin and clears the pressed state.
 */
package com.obtaren.cstlib.view;

import android.widget.RelativeLayout;

final class InitLayoutTask  implements Runnable {
    final PCheatView view;

    InitLayoutTask(PCheatView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        view.leftButtonWidth = view.leftButton.getWidth();
        view.rightButtonWidth = view.slider.getWidth();
        // Centre offset: with a 1080 px screen and a 200 px image, leftBoundary is (1080 - 200) /
        // 2 = 440.
        view.leftBoundary = (view.screenWidth - view.leftButtonWidth) / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.leftButton.getLayoutParams();
        layoutParams.leftMargin = view.leftBoundary;
        view.leftButton.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams sliderParams = (RelativeLayout.LayoutParams)view.slider.getLayoutParams();
        sliderParams.leftMargin = view.leftBoundary;
        view.slider.setLayoutParams(sliderParams);
        view.applyTouchState(TouchState.none);
    }
}
