/*
 * Wires a VideoViewBinder.VideoViewHolder to its inflated row: eleven views are looked up by id
 * and stored on the holder. The share and like counters also get debouncing click listeners that
 * forward to onShareClick and onLikeClick. unbind clears every holder field, detaches both
 * listeners and drops the stored views; a second call throws IllegalStateException.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

public class VideoViewBinder$VideoViewHolder_ViewBinding implements Unbinder {
  private VideoViewBinder.VideoViewHolder target;

  /**
   * likeView and shareView are kept only so unbind can clear their click listeners.
   */
  private View likeView;

  private View shareView;

  public VideoViewBinder$VideoViewHolder_ViewBinding(final VideoViewBinder.VideoViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", ConstraintLayout.class);
    target.mcCover = Utils.findRequiredViewAsType(source, R.id.mc_cover, "field 'mcCover'", MCImageView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
    // findRequiredView fetches the view untyped so the same reference can be cast for the field
    // and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_share_count, "field 'tvShareCount' and method 'onShareClick'");
    target.tvShareCount = Utils.castView(view, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount' and method 'onLikeClick'");
    target.tvLikeCount = Utils.castView(view, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick(v);
      }
    });
    // The remaining views have no handlers and are looked up directly with their types.
    target.ivPlayStatus = Utils.findRequiredViewAsType(source, R.id.iv_play_status, "field 'ivPlayStatus'", ImageView.class);
    target.upName = Utils.findRequiredViewAsType(source, R.id.tv_up_name, "field 'upName'", TextView.class);
    target.upAvatar = Utils.findRequiredViewAsType(source, R.id.up_avatar, "field 'upAvatar'", MCImageView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvPlayDuration = Utils.findRequiredViewAsType(source, R.id.tv_play_duration, "field 'tvPlayDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoViewBinder.VideoViewHolder target = this.target;
    // target is nulled before the fields, so a repeated unbind fails fast instead of touching the
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoLayout = null;
    target.mcCover = null;
    target.tvVideoTitle = null;
    target.tvPlayCount = null;
    target.tvShareCount = null;
    target.tvLikeCount = null;
    target.ivPlayStatus = null;
    target.upName = null;
    target.upAvatar = null;
    target.tvFollow = null;
    target.tvPlayDuration = null;

    // Removing these listeners stops clicks from reaching a holder whose fields are already null.
    shareView.setOnClickListener(null);
    shareView = null;
    likeView.setOnClickListener(null);
    likeView = null;
  }
}
