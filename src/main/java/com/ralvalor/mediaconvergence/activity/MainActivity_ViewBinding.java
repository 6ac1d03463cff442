/*
 * Finds the four bottom-bar views of a MainActivity by id and gives each one a debouncing click
 * listener that forwards the clicked view to onBottomItemClick, where the view id picks the tab.
 * The views are kept in fields so that unbind can remove their listeners. unbind may run once; a
 * second call throws IllegalStateException.
 */
package com.ralvalor.mediaconvergence.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View homePageView;

    private View newsView;

    private View personalProfileView;

    private View shortVideoView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the text names the method so the error
        // points at onBottomItemClick.
        view = Utils.findRequiredView(source, R.id.tv_home_page, "method 'onBottomItemClick'");
        homePageView = view;
        // DebouncingOnClickListener drops a click that comes right after another, so quick taps do
        // not switch tabs twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomItemClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_news, "method 'onBottomItemClick'");
        newsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomItemClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_personal_profile, "method 'onBottomItemClick'");
        personalProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomItemClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_short_video, "method 'onBottomItemClick'");
        shortVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBottomItemClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        // Removing the listeners stops later taps from reaching the activity after unbind.
        homePageView.setOnClickListener(null);
        homePageView = null;
        newsView.setOnClickListener(null);
        newsView = null;
        personalProfileView.setOnClickListener(null);
        personalProfileView = null;
        shortVideoView.setOnClickListener(null);
        shortVideoView = null;
    }
}
