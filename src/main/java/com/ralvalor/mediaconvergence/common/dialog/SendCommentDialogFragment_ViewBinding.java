/*
 * Looks up the nickname field and confirm button in the dialog's view and stores them on the
 * fragment. Unbind nulls both, so the fragment stops holding those views.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

/**
 * Wires SendCommentDialogFragment's fields to the views of dialog_edit_nickname.
 */
public class SendCommentDialogFragment_ViewBinding implements Unbinder {
    private SendCommentDialogFragment target;

    public SendCommentDialogFragment_ViewBinding(SendCommentDialogFragment target, View source) {
        this.target = target;

        // Both ids are required; a missing view, or one of another class, aborts binding with an
        // exception.
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
        target.btSure = Utils.findRequiredViewAsType(source, R.id.bt_sure, "field 'btSure'", Button.class);
    }

    @Override
    public void unbind() {
        SendCommentDialogFragment target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNickname = null;
        target.btSure = null;
    }
}
