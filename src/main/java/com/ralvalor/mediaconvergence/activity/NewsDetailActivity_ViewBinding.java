/*
 * Connects NewsDetailActivity to its layout. The constructor finds each required view under the
 * given root, stores it in the activity's field as the expected type, and attaches click listeners
 * that call the activity's handlers. Every view given a listener is also kept in this object, so
 * unbind can detach it. unbind nulls the activity's view fields and removes those listeners, and
 * it may run only once; after it, the activity must not use those fields.
 */
package com.ralvalor.mediaconvergence.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;
import com.ralvalor.mediaconvergence.common.widget.ObservableScrollView;

public class NewsDetailActivity_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind, which uses the null to refuse a second call.
   */
  private NewsDetailActivity target;
  /**
   * The twelve view fields exist so unbind can remove the listeners set here. Some, such as
   * shareView, are never stored on the activity.
   */
  private View likeView;
  private View commentCountView;
  private View topUpAvatarView;
  private View topUpNameView;
  private View topFollowStatusView;
  private View upAvatarView;
  private View upNameView;
  private View followStatusView;
  private View shareView;
  private View writeCommentView;
  private View topBackView;
  private View rewardView;

  /**
   * Any missing or wrongly typed view stops construction with an exception, and the activity
   * fields assigned before it stay set.
   */
  public NewsDetailActivity_ViewBinding(NewsDetailActivity newsDetailActivity, View view) {
    this.target = newsDetailActivity;
    // findRequiredViewAsType throws when the id is not under view or the view is not of the given
    // class. The quoted text names the field in that error.
    newsDetailActivity.wv_content = Utils.findRequiredViewAsType(view, R.id.wv_content, "field 'wv_content'", WebView.class);
    newsDetailActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    newsDetailActivity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    newsDetailActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    // A view that is both a field and a click target is looked up once, cast for the field and
    // kept for unbind, so the field and the listener use the same view.
    View like = Utils.findRequiredView(view, R.id.iv_like, "field 'ivLike' and method 'onLikeClick'");
    newsDetailActivity.ivLike = Utils.castView(like, R.id.iv_like, "field 'ivLike'", ImageView.class);
    this.likeView = like;
    // The debouncing listener ignores clicks that arrive before the re-enable step it posts to the
    // main thread has run, so a fast double tap calls onLikeClick once.
    like.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        newsDetailActivity.onLikeClick(v);
      }
    });
    View commentCount = Utils.findRequiredView(view, R.id.tv_comment_count, "field 'tvCommentCount' and method 'onCommentCountClick'");
    newsDetailActivity.tvCommentCount = Utils.castView(commentCount, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    this.commentCountView = commentCount;
    commentCount.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        newsDetailActivity.onCommentCountClick(v);
      }
    });
    newsDetailActivity.scrollView = Utils.findRequiredViewAsType(view, R.id.sv_container, "field 'scrollView'", ObservableScrollView.class);
    // statusLayout is bound as a TextView, so the activity's field has to accept that type.
    newsDetailActivity.statusLayout = Utils.findRequiredViewAsType(view, R.id.status_layout, "field 'statusLayout'", TextView.class);
    // Both avatars and both name views call enterPersonalHomePage, which receives the clicked
    // view.
    View topUpAvatar = Utils.findRequiredView(view, R.id.top_up_avatar, "field 'topUpAvatar' and method 'enterPersonalHomePage'");
    newsDetailActivity.topUpAvatar = Utils.castView(topUpAvatar, R.id.top_up_avatar, "field 'topUpAvatar'", MCImageView.class);
    this.topUpAvatarView = topUpAvatar;
    topUpAvatar.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        newsDetailActivity.enterPersonalHomePage(v);
      }
    });
    View topUpName = Utils.findRequiredView(view, R.id.tv_top_up_name, "field 'tvTopUpName' and method 'enterPersonalHomePage'");
    newsDetailActivity.tvTopUpName = Utils.castView(topUpName, R.id.tv_top_up_name, "field 'tvTopUpName'", TextView.class);
    this.topUpNameView = topUpName;
    topUpName.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        newsDetailActivity.enterPersonalHomePage(v);
      }
    });
    View topFollowStatus = Utils.findRequiredView(view, R.id.tv_top_follow_status, "field 'tvTopFollowStatus' and method 'followUser'");
    // Both follow-status views are cast to ImageView and call followUser with the clicked view.
    newsDetailActivity.tvTopFollowStatus = Utils.castView(topFollowStatus, R.id.tv_top_follow_status, "field 'tvTopFollowStatus'", ImageView.class);
    this.topFollowStatusView = topFollowStatus;
    topFollowStatus.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        newsDetailActivity.followUser(v);
      }
    });
    // Views without a listener are not kept here, because unbind only has to null the activity's
    // field for them.
    newsDetailActivity.ctlTopUpInfo = Utils.findRequiredViewAsType(view, R.id.ctl_top_up_info, "field 'ctlTopUpInfo'", ConstraintLayout.class);
    View upAvatar = Utils.findRequiredView(view, R.id.up_avatar, "field 'upAvatar' and method 'enterPersonalHomePage'");
    newsDetailActivity.upAvatar = Utils.castView(upAvatar, R.id.up_avatar, "field 'upAvatar'", MCImageView.class);
    this.upAvatarView = upAvatar;
    upAvatar.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        newsDetailActivity.enterPersonalHomePage(v);
      }
    });
    View upName = Utils.findRequiredView(view, R.id.tv_up_name, "field 'tvUpName' and method 'enterPersonalHomePage'");
    newsDetailActivity.tvUpName = Utils.castView(upName, R.id.tv_up_name, "field 'tvUpName'", TextView.class);
    this.upNameView = upName;
    upName.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        newsDetailActivity.enterPersonalHomePage(v);
      }
    });
    newsDetailActivity.tvCreateTime = Utils.findRequiredViewAsType(view, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    View followStatus = Utils.findRequiredView(view, R.id.tv_follow_status, "field 'tvFollowStatus' and method 'followUser'");
    newsDetailActivity.tvFollowStatus = Utils.castView(followStatus, R.id.tv_follow_status, "field 'tvFollowStatus'", ImageView.class);
    this.followStatusView = followStatus;
    followStatus.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        newsDetailActivity.followUser(v);
      }
    });
    newsDetailActivity.ctlUpInfo = Utils.findRequiredViewAsType(view, R.id.ctl_up_info, "field 'ctlUpInfo'", ConstraintLayout.class);
    newsDetailActivity.videoFullVideo = Utils.findRequiredViewAsType(view, R.id.fl_video_fullscreen, "field 'videoFullVideo'", FrameLayout.class);
    // The share, write-comment, back and reward views are only click targets, and no activity
    // field is set for them.
    View share = Utils.findRequiredView(view, R.id.iv_share, "method 'onShare'");
    this.shareView = share;
    share.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onShare is called without the clicked view, unlike the other handlers.
        newsDetailActivity.onShare();
      }
    });
    View writeComment = Utils.findRequiredView(view, R.id.tv_write_comment, "method 'onWriteComment'");
    this.writeCommentView = writeComment;
    writeComment.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        newsDetailActivity.onWriteComment(v);
      }
    });
    View topBack = Utils.findRequiredView(view, R.id.iv_top_back, "method 'onBackClick'");
    this.topBackView = topBack;
    topBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        newsDetailActivity.onBackClick(v);
      }
    });
    View reward = Utils.findRequiredView(view, R.id.iv_reward, "method 'showRewardDialog'");
    this.rewardView = reward;
    reward.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        newsDetailActivity.showRewardDialog(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The binding's field is read into a local before it is cleared, so the rest of the method
    // still reaches the activity.
    NewsDetailActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its views.
    target.wv_content = null;
    target.tvTitle = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.ivLike = null;
    target.tvCommentCount = null;
    target.scrollView = null;
    target.statusLayout = null;
    target.topUpAvatar = null;
    target.tvTopUpName = null;
    target.tvTopFollowStatus = null;
    target.ctlTopUpInfo = null;
    target.upAvatar = null;
    target.tvUpName = null;
    target.tvCreateTime = null;
    target.tvFollowStatus = null;
    target.ctlUpInfo = null;
    target.videoFullVideo = null;

    // Each anonymous listener captured the activity. Removing it cuts the link from the view back
    // to the activity, and nulling the field drops this object's hold on the view.
    likeView.setOnClickListener(null);
    likeView = null;
    commentCountView.setOnClickListener(null);
    commentCountView = null;
    topUpAvatarView.setOnClickListener(null);
    topUpAvatarView = null;
    topUpNameView.setOnClickListener(null);
    topUpNameView = null;
    topFollowStatusView.setOnClickListener(null);
    topFollowStatusView = null;
    upAvatarView.setOnClickListener(null);
    upAvatarView = null;
    upNameView.setOnClickListener(null);
    upNameView = null;
    followStatusView.setOnClickListener(null);
    followStatusView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    writeCommentView.setOnClickListener(null);
    writeCommentView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
  }
}
