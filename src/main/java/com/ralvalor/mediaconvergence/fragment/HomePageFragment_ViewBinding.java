/*
 * Looks up HomePageFragment's tab layout and pager in a source view and routes taps on the search
 * view to onSearchClick. unbind undoes both and works only once.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralvalor.mediaconvergence.R;

public class HomePageFragment_ViewBinding implements Unbinder {
    private HomePageFragment target;

    /**
     * Kept so that unbind can remove the listener set on the search view.
     */
    private View viewTvSearch;

    public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
        this.target = target;

        target.tlHomepage = Utils.findRequiredViewAsType(source, R.id.tl_homepage, "field 'tlHomepage'", TabLayout.class);
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
        View view = Utils.findRequiredView(source, R.id.tv_search, "method 'onSearchClick'");
        viewTvSearch = view;
        // The listener passes each click to doClick, which forwards the view to the fragment's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomePageFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlHomepage = null;
        target.vpContainer = null;

        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
    }
}
