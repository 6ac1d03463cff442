/*
 * A ViewPager for use inside another scrolling container. On every dispatch, intercept and touch
 * call, it asks the registered parent not to intercept, so the parent keeps its hands off the
 * gesture. With setScrollable(false), both the intercept and the touch handlers return false, so
 * paging stops.
 */
package com.ralvalor.framework.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class NestedViewPager extends ViewPager {
    private boolean    scrollable = true;
    /**
     * While this is null, the pager makes no requests and behaves like a plain ViewPager for
     * parent interception.
     */
    private ViewGroup nestedParent;

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedParent(ViewGroup parent) {
        nestedParent = parent;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //只要ViewPager是touch事件的上帝View,就不会被外部View 干扰tab滚动
        if(nestedParent!=null){
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //只要ViewPager是touch事件的上帝View,就不会被外部View 干扰tab滚动
        if(nestedParent!=null){
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        // The condition is false only on item 0 with no child views, which is an empty pager. For
        // example, item 0 with 3 children passes and is handled by ViewPager.
        if (scrollable && (this.getCurrentItem() != 0 || this.getChildCount() != 0)) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //只要ViewPager是touch事件的上帝View,就不会被外部View 干扰tab滚动
        if(nestedParent!=null){
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        // Same condition as in onInterceptTouchEvent. Returning false means the gesture is not
        // consumed, so no page swipe happens.
        if (scrollable && (this.getCurrentItem() != 0 || this.getChildCount() != 0)) {
            return super.onTouchEvent(ev);
        }

        return false;
    }
}
