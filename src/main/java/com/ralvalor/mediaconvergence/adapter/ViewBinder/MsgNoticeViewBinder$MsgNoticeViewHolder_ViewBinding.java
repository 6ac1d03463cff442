/*
 * Fills the holder's seven view fields, from the avatar to the create time, each by id from the
 * row view. unbind empties them again so the holder holds no views after it.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

/**
 * Wires MsgNoticeViewHolder's fields to the views of list_item_msg_notice. ButterKnife.bind in the
 * holder constructor creates it.
 */
public class MsgNoticeViewBinder$MsgNoticeViewHolder_ViewBinding implements Unbinder {
  private MsgNoticeViewBinder.MsgNoticeViewHolder target;

  public MsgNoticeViewBinder$MsgNoticeViewHolder_ViewBinding(MsgNoticeViewBinder.MsgNoticeViewHolder target,
      View source) {
    this.target = target;

    // Lookups throw IllegalStateException when an id is missing or the view is of another type,
    // and the message names the field.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", MCImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvReplyContent = Utils.findRequiredViewAsType(source, R.id.tv_reply_content, "field 'tvReplyContent'", TextView.class);
    target.contentCover = Utils.findRequiredViewAsType(source, R.id.content_cover, "field 'contentCover'", MCImageView.class);
    target.ivNoticeVideo = Utils.findRequiredViewAsType(source, R.id.iv_notice_video, "field 'ivNoticeVideo'", ImageView.class);
    target.tvMyComment = Utils.findRequiredViewAsType(source, R.id.tv_my_comment, "field 'tvMyComment'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MsgNoticeViewBinder.MsgNoticeViewHolder target = this.target;
    // Only one unbind is allowed; the second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so a repeat call fails the check above.
    this.target = null;

    // The views themselves are untouched; only the holder's references to them go.
    target.userAvatar = null;
    target.tvUserName = null;
    target.tvReplyContent = null;
    target.contentCover = null;
    target.ivNoticeVideo = null;
    target.tvMyComment = null;
    target.tvCreateTime = null;
  }
}
