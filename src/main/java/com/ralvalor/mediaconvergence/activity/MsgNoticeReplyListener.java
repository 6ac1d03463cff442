package com.ralvalor.mediaconvergence.activity;

import android.app.Dialog;
import android.content.Intent;

import com.ralvalor.mediaconvergence.bean.MsgNoticeBean;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.dialog.MsgNoticeReplyDialog;
import com.ralvalor.mediaconvergence.common.dialog.SendCommentDialogFragment;

/**
 * The reply sheet's actions for one notice: "reply" opens the comment input, whose text is sent
 * as a reply to the notice's comment; "view original" opens the content the notice is about.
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

    /**
     * A video (content type 1) opens in VideoPlayActivity, an article (3) in NewsDetailActivity,
     * which loads the rest of the item by its id.
     */
    @Override
    public void onViewOriginal() {
        Intent intent = new Intent();
        if (notice.getContentType() == 1) {
            intent.setClass(listener.activity, VideoPlayActivity.class);
            intent.putExtra("videoId", notice.getContentId());
        } else if (notice.getContentType() == 3) {
            NewsBean news = new NewsBean();
            news.setId(notice.getContentId());
            intent.setClass(listener.activity, NewsDetailActivity.class);
            intent.putExtra("news", news);
        } else {
            return;
        }
        listener.activity.startActivity(intent);
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

    @Override
    public void onMoreClick() {
    }
}
