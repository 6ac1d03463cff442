/*
 * Looks up each view TopicSquareActivity needs by its layout id and assigns it to the activity's
 * field. On unbind it sets those fields back to null so the views can be released.
 */
package com.ralvalor.mediaconvergence.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;

public class TopicSquareActivity_ViewBinding implements Unbinder {
  private TopicSquareActivity target;

  public TopicSquareActivity_ViewBinding(TopicSquareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
    target.topicList = Utils.findRequiredViewAsType(source, R.id.topic_list, "field 'topicList'", RecyclerView.class);
    target.hotContentList = Utils.findRequiredViewAsType(source, R.id.hot_content_list, "field 'hotContentList'", RecyclerView.class);
    target.tvTopicHot = Utils.findRequiredViewAsType(source, R.id.tv_topic_hot, "field 'tvTopicHot'", TextView.class);
    target.tvFeaturedContent = Utils.findRequiredViewAsType(source, R.id.tv_featured_content, "field 'tvFeaturedContent'", TextView.class);
    // dividingLine is typed as a plain View, so no cast check is needed.
    target.dividingLine = Utils.findRequiredView(source, R.id.dividing_line, "field 'dividingLine'");
  }

  @Override
  public void unbind() {
    TopicSquareActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.refreshLayout = null;
    target.statusLayout = null;
    target.topicList = null;
    target.hotContentList = null;
    target.tvTopicHot = null;
    target.tvFeaturedContent = null;
    target.dividingLine = null;
  }
}
