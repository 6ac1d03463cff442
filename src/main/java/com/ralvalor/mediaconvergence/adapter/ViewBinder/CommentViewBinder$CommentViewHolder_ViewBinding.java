/*
 * Sets the six view fields from the row view in one pass and nulls them again on unbind; the
 * binding allows a single unbind.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

/**
 * Wires CommentViewHolder's fields to the views of comment_item_layout. ButterKnife.bind in the
 * holder constructor creates it.
 */
public class CommentViewBinder$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentViewBinder.CommentViewHolder target;

  public CommentViewBinder$CommentViewHolder_ViewBinding(CommentViewBinder.CommentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is of
    // another class, with the field name in the message, so a layout mismatch shows up when the
    // holder is built.
    target.mcUserAvatar = Utils.findRequiredViewAsType(source, R.id.mc_user_avatar, "field 'mcUserAvatar'", MCImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvCommentContent'", TextView.class);
    target.tvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tvCommentTime'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentViewBinder.CommentViewHolder target = this.target;
    // A repeat unbind fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes that check work on the next call.
    this.target = null;

    target.mcUserAvatar = null;
    target.tvUserName = null;
    target.tvCommentContent = null;
    target.tvCommentTime = null;
    target.tvLikeCount = null;
    target.tvReplyCount = null;
  }
}
