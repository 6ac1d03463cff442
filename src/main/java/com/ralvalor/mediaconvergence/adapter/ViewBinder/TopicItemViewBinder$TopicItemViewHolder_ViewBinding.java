/*
 * Looks up a topic row's views in source and assigns them to the fields of TopicItemViewHolder.
 * Four lookups also check the view's class, while divdingLine accepts any View. unbind drops
 * target first and then nulls each field, so the holder no longer keeps its views.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

/**
 * Binds a topic row's background, avatar, title, introduction and divider.
 */
public class TopicItemViewBinder$TopicItemViewHolder_ViewBinding implements Unbinder {
    private TopicItemViewBinder.TopicItemViewHolder target;

    public TopicItemViewBinder$TopicItemViewHolder_ViewBinding(TopicItemViewBinder.TopicItemViewHolder target, View source) {
        this.target = target;
        target.itemBackground = Utils.findRequiredViewAsType(source, R.id.item_background, "field 'itemBackground'", MCImageView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", MCImageView.class);
        target.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
        target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
        // findRequiredView has no type check, so the divider can be any View subclass, but the
        // lookup still fails if the id is missing.
        target.divdingLine = Utils.findRequiredView(source, R.id.divding_line, "field 'divdingLine'");
    }

    @Override
    public void unbind() {
        TopicItemViewBinder.TopicItemViewHolder target = this.target;
        // The null check makes a second unbind throw instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.itemBackground = null;
        target.avatar = null;
        target.tvTopicTitle = null;
        target.tvIntroduction = null;
        target.divdingLine = null;
    }
}
