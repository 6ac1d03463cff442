/*
 * Binds the video row's four views (cover, play button, title, layout) when the holder is created.
 * unbind clears them so the holder keeps no view references.
 */
package com.ralvalor.mediaconvergence.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

/**
 * Looks up the views of NewsCompositeAdapter's VideoViewHolder by id and clears them on unbind.
 */
public class NewsCompositeAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private NewsCompositeAdapter.VideoViewHolder target;

  public NewsCompositeAdapter$VideoViewHolder_ViewBinding(NewsCompositeAdapter.VideoViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view isn't the expected type, and the
    // message names the field.
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", MCImageView.class);
    target.ivPlayBtn = Utils.findRequiredViewAsType(source, R.id.iv_play_btn, "field 'ivPlayBtn'", ImageView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    NewsCompositeAdapter.VideoViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so a repeat call is caught by the check.
    this.target = null;

    target.videoCover = null;
    target.ivPlayBtn = null;
    target.tvVideoTitle = null;
    target.videoLayout = null;
  }
}
