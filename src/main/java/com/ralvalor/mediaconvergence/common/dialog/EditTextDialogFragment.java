/*
 * Shows a small text-editing dialog that starts with the text in nickname and hands the edited
 * text to editListener when the confirm button is tapped. onCreateDialog builds the window and
 * asks for the soft keyboard. onCreateView inflates and binds the layout, fills the field and
 * focuses it. Closing the dialog by any path schedules a delayed keyboard hide. nickname is read
 * once, when the view is created, so set it before the fragment is shown; editListener is read
 * only when the button is tapped.
 */
package com.ralvalor.mediaconvergence.common.dialog;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.util.DisplayUtils;

public class EditTextDialogFragment extends androidx.fragment.app.DialogFragment {
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.bt_sure)
    Button btSure;
    public String nickname;
    public EditTextDialogFragment.OnEditListener editListener;

    public interface OnEditListener {
        void onEdit(String str);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseDialog baseDialog = new BaseDialog(getActivity());
        if (baseDialog.getWindow() != null) {
            // SOFT_INPUT_STATE_VISIBLE opens the keyboard as soon as the window gains focus, and
            // SOFT_INPUT_ADJUST_PAN pans the window rather than resizing it, so the fixed-height
            // dialog keeps its size.
            baseDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // A fixed 106 dp height, converted to pixels for the current screen density.
        baseDialog.dialogHeight = DisplayUtils.dpToPx(106.0F);
        baseDialog.setCanceledOnTouchOutside(true);
        // The listener fires on every path that closes the dialog: a touch outside it, the back
        // key, and the dismiss() call after a confirm.
        baseDialog.setOnDismissListener((dialog) -> {
            onDialogDismissed(dialog);
        });
        return baseDialog;
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Give the dialog time to go away before hiding the keyboard.
        etNickname.postDelayed(() ->{
            hideKeyboard();
        }, 200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_edit_nickname, container, false);
        ButterKnife.bind(this, inflate);
        btSure.setOnClickListener((view) -> onSureClick(view));

        etNickname.setText(nickname);
        // The field is made focusable and given focus so that the keyboard opened by the soft
        // input mode types into it straight away.
        etNickname.setFocusable(true);
        etNickname.setFocusableInTouchMode(true);
        etNickname.requestFocus();
        return inflate;
    }

    private void onSureClick(View view) {
        if (editListener != null) {
            // The text is passed on unchanged and may be empty. The dialog closes only when a
            // listener is set; without one, the tap has no effect.
            editListener.onEdit(etNickname.getText().toString());
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses the activity's window, because the dialog's own window is gone once it has been
     * dismissed.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
