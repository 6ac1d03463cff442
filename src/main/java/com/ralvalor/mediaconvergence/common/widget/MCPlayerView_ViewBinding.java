/*
 * Finds the player view's eighteen child views by id and stores them in its fields. These cover
 * the player kit, both tool bars, the voice layout, the loading display, the title, and the
 * progress bars with their time labels. Unbind nulls every one of them.
 */
package com.ralvalor.mediaconvergence.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.yunfan.player.widget.YfPlayerKit;

public class MCPlayerView_ViewBinding implements Unbinder {
  private MCPlayerView target;

  /**
   * Uses the player view as its own source, so the ids are searched among its own descendants; its
   * layout must be inflated into it first.
   */
  public MCPlayerView_ViewBinding(MCPlayerView target) {
    this(target, target);
  }

  public MCPlayerView_ViewBinding(MCPlayerView target, View source) {
    this.target = target;

    // Each id is required; a missing view, or one of the wrong class, makes binding throw with the
    // field's name.
    target.mYfPlayerKit = Utils.findRequiredViewAsType(source, R.id.yf_player_kit, "field 'mYfPlayerKit'", YfPlayerKit.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mPlayView'", ImageView.class);
    target.mBottomToolBar = Utils.findRequiredViewAsType(source, R.id.bottom_tool_bar, "field 'mBottomToolBar'", ConstraintLayout.class);
    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_tool_bar, "field 'mTopToolBar'", ConstraintLayout.class);
    target.mVoiceLayout = Utils.findRequiredViewAsType(source, R.id.cl_voice, "field 'mVoiceLayout'", ConstraintLayout.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mFullScreenView = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'mFullScreenView'", ImageView.class);
    target.mLoadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mLoadingImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mLoadingNameText = Utils.findRequiredViewAsType(source, R.id.tv_loading_name, "field 'mLoadingNameText'", TextView.class);
    // These two are bound as plain Views without a class check, so any view class with these ids
    // is accepted.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.loadPage = Utils.findRequiredView(source, R.id.load_page, "field 'loadPage'");
    target.ivLightVoice = Utils.findRequiredViewAsType(source, R.id.iv_light_voice, "field 'ivLightVoice'", ImageView.class);
    target.sbVideoProgress = Utils.findRequiredViewAsType(source, R.id.sb_video_progress, "field 'sbVideoProgress'", SeekBar.class);
    target.tvPreviewTime = Utils.findRequiredViewAsType(source, R.id.tv_preview_time, "field 'tvPreviewTime'", TextView.class);
    target.sbBottom = Utils.findRequiredViewAsType(source, R.id.sb_bottom, "field 'sbBottom'", SeekBar.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    MCPlayerView target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same eighteen fields the constructor set, in the same order, so the player view no
    // longer holds its children through them.
    target.mYfPlayerKit = null;
    target.mPlayView = null;
    target.mBottomToolBar = null;
    target.mTopToolBar = null;
    target.mVoiceLayout = null;
    target.mBackView = null;
    target.mFullScreenView = null;
    target.mLoadingImageView = null;
    target.mTitleView = null;
    target.mLoadingNameText = null;
    target.mLoadingView = null;
    target.loadPage = null;
    target.ivLightVoice = null;
    target.sbVideoProgress = null;
    target.tvPreviewTime = null;
    target.sbBottom = null;
    target.tvPlayTime = null;
    target.tvProgress = null;
  }
}
