/*
 * Connects VideoPlayActivity to its layout. The constructor finds each view by id, stores it in
 * the activity's field, and gives clickable views a listener that forwards the click to the
 * matching activity method. Clickable views are also kept in this class's private fields so unbind
 * can detach their listeners after clearing the activity's fields. The constructor must run with
 * the inflated layout before any bound field is used, and unbind may run only once.
 */
package com.ralvalor.mediaconvergence.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.ExpandableTextView;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  /**
   * Each of these view fields exists so unbind can remove the listener set on that view;
   * iv_page_back and iv_reward are held only here, with no activity field.
   */
  private View viewIvLike;

  private View viewTvCommentCount;

  private View viewIvReplay;

  private View viewTvWriteComment;

  private View viewIvShare;

  private View viewTopUpAvatar;

  private View viewTvTopUpName;

  private View viewIvPageBack;

  private View viewIvReward;

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    target.flVideoLayout = Utils.findRequiredViewAsType(source, R.id.fl_video_layout, "field 'flVideoLayout'", FrameLayout.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    // One local variable is reused for every clickable lookup: findRequiredView fetches the view,
    // castView checks its type for the field, and the same object is stored and given a listener.
    View view;
    // The description names both the field and the handler, so a missing view reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onLikeClick'");
    target.ivLike = Utils.castView(view, R.id.iv_like, "field 'ivLike'", ImageView.class);
    viewIvLike = view;
    // DebouncingOnClickListener shares one enable flag across all its instances and re-enables it
    // through a post to the main thread. A second click that arrives before then, on this or any
    // other debounced view, is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount' and method 'onCommentCountClick'");
    target.tvCommentCount = Utils.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    viewTvCommentCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentCountClick(v);
      }
    });
    // Views without a handler only need the typed lookup.
    target.tvVideoIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_video_introduction, "field 'tvVideoIntroduction'", ExpandableTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", MCImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_replay, "field 'ivReplay' and method 'onReplyClick'");
    target.ivReplay = Utils.castView(view, R.id.iv_replay, "field 'ivReplay'", ImageView.class);
    viewIvReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReplyClick(v);
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ctlReply = Utils.findRequiredViewAsType(source, R.id.ctl_reply, "field 'ctlReply'", ConstraintLayout.class);
    target.ctlTitle = Utils.findRequiredViewAsType(source, R.id.ctl_title, "field 'ctlTitle'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_write_comment, "field 'tvWriteComment' and method 'onWriteComment'");
    target.tvWriteComment = Utils.castView(view, R.id.tv_write_comment, "field 'tvWriteComment'", TextView.class);
    viewTvWriteComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWriteComment(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onShareClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick(v);
      }
    });
    target.bottomToolBar = Utils.findRequiredViewAsType(source, R.id.bottom_tool_bar, "field 'bottomToolBar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.top_up_avatar, "field 'topUpAvatar' and method 'enterPersonalHomePage'");
    target.topUpAvatar = Utils.castView(view, R.id.top_up_avatar, "field 'topUpAvatar'", MCImageView.class);
    viewTopUpAvatar = view;
    // Avatar and name both call enterPersonalHomePage, each passing its own view, so either tap
    // reaches the same handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterPersonalHomePage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_up_name, "field 'tvTopUpName' and method 'enterPersonalHomePage'");
    target.tvTopUpName = Utils.castView(view, R.id.tv_top_up_name, "field 'tvTopUpName'", TextView.class);
    viewTvTopUpName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterPersonalHomePage(v);
      }
    });
    target.tvTopFollowStatus = Utils.findRequiredViewAsType(source, R.id.tv_top_follow_status, "field 'tvTopFollowStatus'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", TextView.class);
    // Bound for clicks only, so the description names just the method and no field is assigned.
    view = Utils.findRequiredView(source, R.id.iv_page_back, "method 'onBackClick'");
    viewIvPageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reward, "method 'showRewardDialog'");
    viewIvReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRewardDialog(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first; the listeners are detached after that.
    target.flVideoLayout = null;
    target.tvVideoTitle = null;
    target.tvPlayCount = null;
    target.tvCreateTime = null;
    target.flContainer = null;
    target.ivLike = null;
    target.tvCommentCount = null;
    target.tvVideoIntroduction = null;
    target.scrollView = null;
    target.videoCover = null;
    target.ivReplay = null;
    target.ivBack = null;
    target.ctlReply = null;
    target.ctlTitle = null;
    target.tvWriteComment = null;
    target.ivShare = null;
    target.bottomToolBar = null;
    target.topUpAvatar = null;
    target.tvTopUpName = null;
    target.tvTopFollowStatus = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.statusLayout = null;

    // The anonymous listeners captured target, so removing them stops these views from holding a
    // reference to the activity.
    viewIvLike.setOnClickListener(null);
    viewIvLike = null;
    viewTvCommentCount.setOnClickListener(null);
    viewTvCommentCount = null;
    viewIvReplay.setOnClickListener(null);
    viewIvReplay = null;
    viewTvWriteComment.setOnClickListener(null);
    viewTvWriteComment = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewTopUpAvatar.setOnClickListener(null);
    viewTopUpAvatar = null;
    viewTvTopUpName.setOnClickListener(null);
    viewTvTopUpName = null;
    // The click-only views are detached the same way, even though the activity never held them.
    viewIvPageBack.setOnClickListener(null);
    viewIvPageBack = null;
    viewIvReward.setOnClickListener(null);
    viewIvReward = null;
  }
}
