/*
 * Lays pages out vertically and snaps each drag or fling to a single page through a
 * PagerSnapHelper attached with the RecyclerView. scrollVerticallyBy records the latest scroll
 * delta, which the child-detach callback reads to tell whether the leaving page moved towards the
 * next one. When scrolling comes to rest, the snapped view gives the selected position. Every
 * callback checks for a null listener first.
 */
package com.ralvalor.mediaconvergence.common;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that moves one full page at a time and tells onPageSwitchListener which page
 * came and which went.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    public OnPageSwitchListener onPageSwitchListener;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /** Direction of the last scroll: positive towards the next page. */
    private int lastScroll;

    public ViewPagerLayoutManager() {
        super(null, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // Reports init when the attached child is the only one laid out, as it is for the
                // first page; during a scroll, the incoming page attaches while the current one is
                // still present.
                if (onPageSwitchListener != null && getChildCount() == 1) {
                    onPageSwitchListener.onInitComplete();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (onPageSwitchListener != null) {
                    // A last scroll of zero also counts as moving to the next page.
                    onPageSwitchListener.onPageRelease(lastScroll >= 0, getPosition(child));
                }
            }
        });
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScroll = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || onPageSwitchListener == null) {
            return;
        }
        // Once idle, the snap view is the settled page; its position equals getItemCount() - 1
        // only on the last page, for example position 9 of 10 items.
        View page = snapHelper.findSnapView(this);
        if (page != null) {
            int position = getPosition(page);
            onPageSwitchListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }
}
