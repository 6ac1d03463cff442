package com.ralvalor.mediaconvergence.common;

/**
 * Page changes of a ViewPagerLayoutManager.
 */
public interface OnPageSwitchListener {
    /** The first page has been laid out. */
    void onInitComplete();

    /** The page at position left the screen; isNext when the list moved on to the next page. */
    void onPageRelease(boolean isNext, int position);

    /** The list came to rest on the page at position; isBottom when it is the last one. */
    void onPageSelected(int position, boolean isBottom);
}
