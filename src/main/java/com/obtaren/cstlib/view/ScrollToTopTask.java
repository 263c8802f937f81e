/*
 * A Runnable that scrolls the given OutScrollView back to (0, 0) when it runs.
 */
package com.obtaren.cstlib.view;

final class ScrollToTopTask implements Runnable
{
    final OutScrollView scrollView;

    ScrollToTopTask(OutScrollView view)
    {
        this.scrollView = view;
    }

    @Override
    public final void run()
    {
        this.scrollView.scrollTo(0, 0);
    }
}
