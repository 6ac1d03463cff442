/*
 * Shows a small input dialog for writing a comment or a reply, with the soft keyboard opening on a
 * focused text field. If the caller sets a comment with a nonzero reply id, the hint addresses
 * that comment's user. On submit, the text and either the comment's id or 0 go to editListener,
 * and the dialog closes.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.CommentBean;
import com.ralvalor.mediaconvergence.common.util.DisplayUtils;

import java.util.Locale;

public class SendCommentDialogFragment extends DialogFragment {

    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.bt_sure)
    Button btSure;

    public CommentBean comment;

    public interface OnEditListener {
        void onEdit(String comment, int replyId);
    }

    public OnEditListener editListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new BaseDialog(getActivity());
        if (dialog.getWindow() != null) {
            // Asks for the keyboard to show when the window gains focus, and pans the content
            // instead of resizing the window so the focused field stays visible.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        ((BaseDialog) dialog).dialogHeight = DisplayUtils.dpToPx(106.0F);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this::onDialogDismiss);
        return dialog;
    }

    private void onDialogDismiss(DialogInterface dialog) {

        // Hiding is posted through the text field with a 200 ms delay instead of running at once;
        // hideKeyboard checks the activity and focus again when it runs.
        etNickname.postDelayed(this::hideKeyboard, 200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_nickname, container, false);
        ButterKnife.bind(this, view);

        btSure.setOnClickListener(this::onSubmitClick);

        // A reply id of 0 skips the hint, so only nonzero ones get it. For example, a userName of
        // "abc" shows the hint "@abc".
        if (comment != null && comment.getReplyId() != 0) {
            etNickname.setHint(String.format(Locale.getDefault(), "@%s", comment.getUserName()));
        }

        etNickname.setFocusable(true);
        etNickname.setFocusableInTouchMode(true);
        etNickname.requestFocus();
        return view;
    }

    private void onSubmitClick(View v) {

        if (editListener != null) {
            if (comment != null) {
                // The value passed is the comment's own id, not its reply id. With no comment set,
                // 0 is passed instead.
                editListener.onEdit(etNickname.getText().toString(), comment.getId());
            } else {
                editListener.onEdit(etNickname.getText().toString(), 0);
            }
        }

        // Dismisses even when no listener is set or the text is empty.
        dismiss();
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        // the fragment may be detached or nothing may hold focus once the dialog is gone
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
