/*
 * Fills the view fields of a LiveViewBinder.VideoViewHolder, each found on the source row view by
 * its resource id, and routes clicks on the play-status icon to the holder's onPlay. unbind clears
 * those fields and the click listener, and it may run only once.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

public class LiveViewBinder$VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a second unbind finds it null and throws
   * IllegalStateException.
   */
  private LiveViewBinder.VideoViewHolder target;

  /**
   * Kept apart from target.ivPlayStatus so that unbind can still reach the view and detach its
   * listener after the holder fields are nulled.
   */
  private View playStatusView;

  public LiveViewBinder$VideoViewHolder_ViewBinding(final LiveViewBinder.VideoViewHolder target,
      View source) {
    this.target = target;

    target.videoLayout = b.a(source, R.id.video_layout, "field 'videoLayout'", ConstraintLayout.class);
    target.mcCover = b.a(source, R.id.mc_cover, "field 'mcCover'", MCImageView.class);
    target.tvVideoTitle = b.a(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvAnchorName = b.a(source, R.id.tv_anchor_name, "field 'tvAnchorName'", TextView.class);
    target.tvLiveStatus = b.a(source, R.id.tv_live_status, "field 'tvLiveStatus'", TextView.class);
    View view;
    // The play icon is looked up once, then stored in ivPlayStatus through a further call that
    // names ImageView.class, and also kept in playStatusView for the click wiring.
    view = b.a(source, R.id.iv_play_status, "field 'ivPlayStatus' and method 'onPlay'");
    target.ivPlayStatus = b.b(view, R.id.iv_play_status, "field 'ivPlayStatus'", ImageView.class);
    playStatusView = view;
    // The anonymous listener's a method hands the clicked view to target.onPlay.
    playStatusView.setOnClickListener(new a() {
      @Override
      public final void a(View view) {
        target.onPlay(view);
      }
    });
    target.clBottom = b.a(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LiveViewBinder.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoLayout = null;
    target.mcCover = null;
    target.tvVideoTitle = null;
    target.tvAnchorName = null;
    target.tvLiveStatus = null;
    target.ivPlayStatus = null;
    target.clBottom = null;

    // Removing the listener drops the view's reference back to the captured target.
    playStatusView.setOnClickListener(null);
    playStatusView = null;
  }
}
