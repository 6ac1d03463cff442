/*
 * Runs once per holder with the holder's row view as source, filling the four fields; unbind
 * empties them so the holder stops pointing at those views.
 */
package com.ralvalor.mediaconvergence.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

/**
 * Looks up the views of LikesShortVideoAdapter's ShortVideoViewHolder by id and clears them on unbind.
 */
public class LikesShortVideoAdapter$ShortVideoViewHolder_ViewBinding implements Unbinder {
  private LikesShortVideoAdapter.ShortVideoViewHolder target;

  public LikesShortVideoAdapter$ShortVideoViewHolder_ViewBinding(LikesShortVideoAdapter.ShortVideoViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", MCImageView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", TextView.class);
  }

  @Override
  public void unbind() {
    LikesShortVideoAdapter.ShortVideoViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call hits the check above.
    this.target = null;

    target.videoCover = null;
    target.tvVideoTitle = null;
    target.flBottom = null;
    target.ivMore = null;
  }
}
