/*
 * Shows announcement text in a scrolling dialog with a close icon and two links that open the user
 * agreement or the privacy policy in a WebViewActivity. The text comes from the public content
 * field, which must be set before the view is created. Any dismissal records the current time in
 * the "Setting" preferences.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvalor.framework.GlobalConfig;
import com.ralvalor.mediaconvergence.common.util.AppContext;
import com.ralvalor.framework.preference.PreferenceHelper;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.WebViewActivity;

public class AnnouncementDialog extends DialogFragment {
    /**
     * Read once in onCreateView, so a change after the view exists is not shown; null leaves the
     * text view empty.
     */
    public String content;

    @BindView(R.id.tv_privacy_content)
    TextView tvPrivacyContent;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    private View rootView;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setCanceledOnTouchOutside(true);
        // Transparent window background, so only what the layout itself draws is visible.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Stored in seconds under privacy_show_timestamp; integer division drops the milliseconds,
        // so 5,250 ms is stored as 5. This runs on every way the dialog closes, whether the close
        // icon or a tap outside.
        PreferenceHelper.getInstance(AppContext.getContext(), "Setting")
                .putLong("privacy_show_timestamp", System.currentTimeMillis() / 1000);
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_announcement, container, false);
        ButterKnife.bind(this, rootView);
        // Lets the text scroll inside the TextView when it is longer than the view.
        tvPrivacyContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvPrivacyContent.setText(content);
        ivClose.setOnClickListener(this::dismissDialog);
        return rootView;
    }

    private void dismissDialog(View v) {
        dismiss();
    }

    /**
     * Both links share one handler: any view other than tv_user_rule opens the privacy page, and
     * sharing is turned off for both.
     */
    @OnClick({R.id.tv_user_rule, R.id.tv_privacy_rule})
    void onClickText(View v) {
        Intent intent = new Intent();
        intent.setClass(requireContext(), WebViewActivity.class);
        intent.putExtra("showShare", false);
        if (v.getId() == R.id.tv_user_rule) {
            intent.putExtra("url", GlobalConfig.getH5Host() + "/agreement/index.html");
            intent.putExtra("title", getString(R.string.user_rule));
        } else {
            intent.putExtra("url", GlobalConfig.getH5Host() + "/agreement/privacy.html");
            intent.putExtra("title", getString(R.string.privacy_rule));
        }
        startActivity(intent);
    }
}
