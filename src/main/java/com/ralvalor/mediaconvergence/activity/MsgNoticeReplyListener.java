package com.ralvalor.mediaconvergence.activity;

import android.app.Dialog;

import com.ralvalor.mediaconvergence.bean.MsgNoticeBean;
import com.ralvalor.mediaconvergence.common.dialog.MsgNoticeReplyDialog;
import com.ralvalor.mediaconvergence.common.dialog.SendCommentDialogFragment;

/**
 * The reply sheet's actions for one notice: "reply" opens the comment input, whose text is sent
 * as a reply to the notice's comment.
 */
final class MsgNoticeReplyListener implements MsgNoticeReplyDialog.ReplyListener {
    final MsgNoticeItemClickListener listener;
    final MsgNoticeBean notice;

    MsgNoticeReplyListener(MsgNoticeItemClickListener listener, MsgNoticeBean notice) {
        this.listener = listener;
        this.notice = notice;
    }

    @Override
    public void onReply() {
        SendCommentDialogFragment input = new SendCommentDialogFragment();
        input.editListener = (comment, replyId) -> listener.activity.submitReply(comment, notice);
        input.show(listener.activity.getSupportFragmentManager(), "reply");
    }

    @Override
    public void onViewOriginal() {
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

    @Override
    public void onMoreClick() {
    }
}
