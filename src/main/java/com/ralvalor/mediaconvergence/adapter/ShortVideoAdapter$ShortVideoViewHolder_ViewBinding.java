/*
 * Binds the short-video holder's cover and title fields to their views by id, and fails if either
 * view is missing or has the wrong type. unbind clears both fields and drops the target, so
 * calling unbind a second time throws IllegalStateException.
 */
package com.ralvalor.mediaconvergence.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

public class ShortVideoAdapter$ShortVideoViewHolder_ViewBinding implements Unbinder {
  private ShortVideoAdapter.ShortVideoViewHolder target;

  public ShortVideoAdapter$ShortVideoViewHolder_ViewBinding(
      ShortVideoAdapter.ShortVideoViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the view cannot be found or cast.
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", MCImageView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ShortVideoAdapter.ShortVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoCover = null;
    target.tvVideoTitle = null;
  }
}
