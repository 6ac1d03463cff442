/*
 * Opens a reply dialog for the tapped notice and gives the dialog a MsgNoticeReplyListener that
 * holds both this listener and the notice.
 */
package com.ralvalor.mediaconvergence.activity;

import com.ralvalor.mediaconvergence.adapter.ItemClickListener;
import com.ralvalor.mediaconvergence.bean.MsgNoticeBean;
import com.ralvalor.mediaconvergence.common.dialog.MsgNoticeReplyDialog;

final class MsgNoticeItemClickListener implements ItemClickListener {
    final MsgNoticeActivity activity;

    MsgNoticeItemClickListener(MsgNoticeActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(int position) {
        // The position must index the activity's noticeList.
        MsgNoticeBean notice = activity.noticeList.get(position);
        MsgNoticeReplyDialog replyDialog = MsgNoticeReplyDialog.create(activity);
        replyDialog.listener = new MsgNoticeReplyListener(this, notice);
        // Notices of type 1 get the dialog with its actions hidden.
        replyDialog.hideActions = notice.getType() == 1;
        replyDialog.show();
    }
}
