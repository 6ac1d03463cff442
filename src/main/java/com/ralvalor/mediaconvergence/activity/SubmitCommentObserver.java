package com.ralvalor.mediaconvergence.activity;

import com.ralvalor.framework.network.JsonObserver;

import com.ralvalor.mediaconvergence.bean.CommentBean;

/**
 * Answer to a reply sent from MsgNoticeActivity: a toast tells whether it went out.
 */
final class SubmitCommentObserver extends JsonObserver<CommentBean> {
    private final MsgNoticeActivity activity;

    SubmitCommentObserver(MsgNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommentBean comment) {
        activity.showToast("回复成功");
    }

    @Override
    public void a(Throwable e) {
        super.a(e);
        activity.showToast(e.getMessage());
    }
}
