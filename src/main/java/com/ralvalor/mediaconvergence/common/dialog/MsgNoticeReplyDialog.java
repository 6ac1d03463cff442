/*
 * Small menu shown for a message notice, offering reply, view original, cancel and more. Each tap
 * is passed to the listener and then closes the dialog. It is built with create, and listener and
 * hideActions are set on it before it is shown.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.util.DisplayUtils;

public class MsgNoticeReplyDialog extends BaseDialog {

    public interface ReplyListener {
        void onReply();

        void onViewOriginal();

        void onCancel(Dialog dialog);

        void onMoreClick();
    }

    public ReplyListener listener;
    /**
     * Read in onCreate, so it must be set before show; true hides the reply row and its divider
     * line.
     */
    public boolean hideActions;

    private MsgNoticeReplyDialog(@NonNull Context context) {
        super(context);
    }

    public static MsgNoticeReplyDialog create(Context context) {
        return new MsgNoticeReplyDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setContentView(R.layout.dialog_reply_msg_notice);
        // The height drops with the hidden reply row: 258dp with it, 194dp without it.
        dialogHeight = DisplayUtils.dpToPx(hideActions ? 194.0F : 258.0F);
        if (hideActions) {
            findViewById(R.id.tv_reply).setVisibility(View.GONE);
            findViewById(R.id.reply_line).setVisibility(View.GONE);
        }
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_reply, R.id.tv_view_original, R.id.tv_cancel, R.id.tv_more_action})
    void onClick(View view) {
        if (listener != null) {
            if (view.getId() == R.id.tv_reply) {
                listener.onReply();
            } else if (view.getId() == R.id.tv_view_original) {
                listener.onViewOriginal();
            } else if (view.getId() == R.id.tv_cancel) {
                listener.onCancel(this);
            } else {
                listener.onMoreClick();
            }
        }
        // Dismisses on every click, even when no listener is set; onCancel also receives the
        // dialog itself.
        dismiss();
    }
}
