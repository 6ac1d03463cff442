/*
 * Connects TopicDetailsActivity to its views. Each required view is found by id in the source tree
 * and stored in the activity's fields, and the publish and back icons get click listeners that
 * call onPublishClick and onBackClick. The two icon views are also kept in this object so that
 * unbind can detach their listeners. unbind then clears every field and may be called only once.
 */
package com.ralvalor.mediaconvergence.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

/**
 * Binds the topic header, tabs and pager, and routes the publish and back taps.
 */
public class TopicDetailsActivity_ViewBinding implements Unbinder {
    private TopicDetailsActivity target;
    /**
     * Held only so that unbind can remove the listener; the activity has no field for this view.
     */
    private View viewPublish;
    private View viewBack;

    public TopicDetailsActivity_ViewBinding(final TopicDetailsActivity target, View source) {
        this.target = target;
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.collapseToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar_layout, "field 'collapseToolbarLayout'", CollapsingToolbarLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.topicBackground = Utils.findRequiredViewAsType(source, R.id.topic_background, "field 'topicBackground'", MCImageView.class);
        target.topicAvatar = Utils.findRequiredViewAsType(source, R.id.topic_avatar, "field 'topicAvatar'", MCImageView.class);
        target.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
        target.topicIntroduction = Utils.findRequiredViewAsType(source, R.id.topic_introduction, "field 'topicIntroduction'", TextView.class);
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
        viewPublish = Utils.findRequiredView(source, R.id.iv_publish, "method 'onPublishClick'");
        // DebouncingOnClickListener lets one click through and ignores further ones until the main
        // thread has handled it, so a quick double tap calls onPublishClick once.
        viewPublish.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target here is the final constructor parameter, not this.target, so the listener
                // would still reach the activity after unbind clears the field; removing the
                // listener in unbind prevents that.
                target.onPublishClick(v);
            }
        });
        viewBack = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TopicDetailsActivity target = this.target;
        // The first unbind clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.appBarLayout = null;
        target.collapseToolbarLayout = null;
        target.tabLayout = null;
        target.topicBackground = null;
        target.topicAvatar = null;
        target.tvTopicTitle = null;
        target.topicIntroduction = null;
        target.vpContainer = null;
        target.tvPageTitle = null;
        // The listeners are removed so the views no longer hold the activity through the anonymous
        // listener classes.
        viewPublish.setOnClickListener(null);
        viewPublish = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
