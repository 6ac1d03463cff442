/*
 * Moves a ViewPager forward one page on a timer while auto scroll is on, wrapping from the last
 * page to the first. A single Runnable is posted on the view's own queue and reposts itself after
 * each step. Attaching to a window restarts it and detaching removes it.
 */
package com.ralvalor.framework.widgets.LoopViewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, with auto scroll on, moves to the next page every few seconds and from the
 * last page back to the first.
 */
public class LoopViewPager extends ViewPager {

    private static final long INTERVAL_MS = 3000;

    private boolean autoScroll;
    private final Runnable next = this::showNext;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        // Removing before posting keeps at most one pending step, so repeated calls don't stack
        // timers and speed up paging.
        removeCallbacks(next);
        if (autoScroll) {
            postDelayed(next, INTERVAL_MS);
        }
    }

    private void showNext() {
        if (getAdapter() != null && getAdapter().getCount() > 1) {
            // With 4 pages, page 3 goes to (3+1)%4 = 0. With fewer than two pages nothing moves,
            // but the timer still reposts below.
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
        }
        postDelayed(next, INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending step, so it is posted again here if auto scroll is still
        // on.
        setAutoScroll(autoScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
