/*
 * Looks up each view of the reply details page in source by id and stores it in the matching field
 * of target. It hangs debounced click listeners on the reply-user text, the like count and the
 * back arrow, which forward to onReplyClick, likeComment and onBack. unbind may run once: it
 * clears every field and detaches the three listeners. Every lookup is required, so source must
 * contain each id used here.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

/**
 * Binds ReplyDetailsFragment's views of fragment_reply_details and its three click handlers.
 */
public class ReplyDetailsFragment_ViewBinding implements Unbinder {
  private ReplyDetailsFragment target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View viewIvTopBack;

  private View viewTvReplyUser;

  private View viewTvLikeCount;

  public ReplyDetailsFragment_ViewBinding(ReplyDetailsFragment target, View source) {
    this.target = target;

    // This variable is reused for each of the three clickable views. Each is first looked up
    // untyped, so the same View can be cast into its field and also given a listener.
    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", MCImageView.class);
    target.tvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tvCommentTime'", TextView.class);
    target.dot = Utils.findRequiredView(source, R.id.dot, "field 'dot'");
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvCommentContent'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The description names both the field and the handler, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.tv_reply_user, "field 'tvReplyUser' and method 'onReplyClick'");
    target.tvReplyUser = Utils.castView(view, R.id.tv_reply_user, "field 'tvReplyUser'", TextView.class);
    viewTvReplyUser = view;
    // The debouncing listener ignores further clicks until its re-enable step has run on the main
    // thread, so a double tap calls onReplyClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReplyClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount' and method 'likeComment'");
    target.tvLikeCount = Utils.castView(view, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    viewTvLikeCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.likeComment(v);
      }
    });
    target.tvAllReply = Utils.findRequiredViewAsType(source, R.id.tv_all_reply, "field 'tvAllReply'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onBack'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    viewIvTopBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReplyDetailsFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.tvUserName = null;
    target.userAvatar = null;
    target.tvCommentTime = null;
    target.dot = null;
    target.tvCommentContent = null;
    target.tvReply = null;
    target.mRecyclerView = null;
    target.tvReplyUser = null;
    target.tvLikeCount = null;
    target.tvAllReply = null;
    target.ivTopBack = null;

    // Each anonymous listener holds target, so removing the listeners stops the views from keeping
    // the fragment reachable after unbind.
    viewTvReplyUser.setOnClickListener(null);
    viewTvReplyUser = null;
    viewTvLikeCount.setOnClickListener(null);
    viewTvLikeCount = null;
    viewIvTopBack.setOnClickListener(null);
    viewIvTopBack = null;
  }
}
