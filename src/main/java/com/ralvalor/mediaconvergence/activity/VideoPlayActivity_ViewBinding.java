package com.ralvalor.mediaconvergence.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.ExpandableTextView;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

/**
 * Binds VideoPlayActivity's views and click handlers. Each lookup needs its id under the given
 * source view, and a view bound with a type is cast to that type.
 */
public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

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

    target.flVideoLayout = b.a(source, R.id.fl_video_layout, "field 'flVideoLayout'", FrameLayout.class);
    target.tvVideoTitle = b.a(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvPlayCount = b.a(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
    target.tvCreateTime = b.a(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.flContainer = b.a(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    View view;
    // A view with a click handler is looked up once and then used both for the field and for the
    // listener.
    view = b.a(source, R.id.iv_like, "field 'ivLike' and method 'onLikeClick'");
    target.ivLike = b.b(view, R.id.iv_like, "field 'ivLike'", ImageView.class);
    viewIvLike = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onLikeClick(v);
      }
    });
    view = b.a(source, R.id.tv_comment_count, "field 'tvCommentCount' and method 'onCommentCountClick'");
    target.tvCommentCount = b.b(view, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    viewTvCommentCount = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onCommentCountClick(v);
      }
    });
    target.tvVideoIntroduction = b.a(source, R.id.tv_video_introduction, "field 'tvVideoIntroduction'", ExpandableTextView.class);
    target.scrollView = b.a(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.videoCover = b.a(source, R.id.video_cover, "field 'videoCover'", MCImageView.class);
    view = b.a(source, R.id.iv_replay, "field 'ivReplay' and method 'onReplyClick'");
    target.ivReplay = b.b(view, R.id.iv_replay, "field 'ivReplay'", ImageView.class);
    viewIvReplay = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onReplyClick(v);
      }
    });
    target.ivBack = b.a(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ctlReply = b.a(source, R.id.ctl_reply, "field 'ctlReply'", ConstraintLayout.class);
    target.ctlTitle = b.a(source, R.id.ctl_title, "field 'ctlTitle'", ConstraintLayout.class);
    view = b.a(source, R.id.tv_write_comment, "field 'tvWriteComment' and method 'onWriteComment'");
    target.tvWriteComment = b.b(view, R.id.tv_write_comment, "field 'tvWriteComment'", TextView.class);
    viewTvWriteComment = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onWriteComment(v);
      }
    });
    view = b.a(source, R.id.iv_share, "field 'ivShare' and method 'onShareClick'");
    target.ivShare = b.b(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onShareClick(v);
      }
    });
    target.bottomToolBar = b.a(source, R.id.bottom_tool_bar, "field 'bottomToolBar'", ConstraintLayout.class);
    // The avatar and the name both open the personal home page.
    view = b.a(source, R.id.top_up_avatar, "field 'topUpAvatar' and method 'enterPersonalHomePage'");
    target.topUpAvatar = b.b(view, R.id.top_up_avatar, "field 'topUpAvatar'", MCImageView.class);
    viewTopUpAvatar = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.enterPersonalHomePage(v);
      }
    });
    view = b.a(source, R.id.tv_top_up_name, "field 'tvTopUpName' and method 'enterPersonalHomePage'");
    target.tvTopUpName = b.b(view, R.id.tv_top_up_name, "field 'tvTopUpName'", TextView.class);
    viewTvTopUpName = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.enterPersonalHomePage(v);
      }
    });
    target.tvTopFollowStatus = b.a(source, R.id.tv_top_follow_status, "field 'tvTopFollowStatus'", ImageView.class);
    target.refreshLayout = b.a(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = b.a(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    // Here status_layout is bound as a TextView.
    target.statusLayout = b.a(source, R.id.status_layout, "field 'statusLayout'", TextView.class);
    // Page back and reward have click handlers but no field in the activity.
    view = b.a(source, R.id.iv_page_back, "method 'onBackClick'");
    viewIvPageBack = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onBackClick(v);
      }
    });
    view = b.a(source, R.id.iv_reward, "method 'showRewardDialog'");
    viewIvReward = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.showRewardDialog(v);
      }
    });
  }
}
