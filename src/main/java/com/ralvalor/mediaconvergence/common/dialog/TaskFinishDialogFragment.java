/*
 * Shows a non-cancelable dialog announcing a finished task and the coins earned, then dismisses
 * itself two seconds after it appears. Callers set the public coinCount and taskDescription before
 * the view is created; onCreateView formats them into the two text views bound by ButterKnife, and
 * onCreateDialog installs the show listener that starts the dismissal timer.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;

import java.util.Locale;

public class TaskFinishDialogFragment extends DialogFragment {

    @BindView(R.id.coin_count_des)
    TextView tvCoinCountDes;
    @BindView(R.id.tv_task_des)
    TextView tvTaskDes;

    public int coinCount;
    public String taskDescription;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        dialog.setCancelable(false);
        // The timer starts only once the dialog is actually visible, so the full two seconds are
        // on screen; with cancel disabled, this timer is the dialog's own way to close.
        dialog.setOnShowListener(this::dismissAfterDelay);
        return dialog;
    }

    private void dismissAfterDelay(DialogInterface dialogInterface) {
        // Only onFinish matters: a 2000 ms timer with 1000 ms ticks does nothing until it fires
        // once at the end.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dialogInterface.dismiss();
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_task_finish, container, false);
        ButterKnife.bind(this, view);

        // The fixed text has five characters before the number and two after, so the span from 5
        // to length - 2 colors just the digits; for coinCount 12 the text is nine characters long
        // and the span covers indices 5 to 7, "12".
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(Locale.getDefault(), "恭喜您获得%d金币", coinCount));
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#F9CE23")), 5, ssb.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCoinCountDes.setText(ssb);
        tvTaskDes.setText(taskDescription);
        return view;
    }
}
