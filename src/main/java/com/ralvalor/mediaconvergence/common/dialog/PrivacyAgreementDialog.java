/*
 * Privacy consent dialog with scrolling text, a rule line whose last four characters are colored,
 * an agree button that only closes the dialog, and two links that open the privacy page in a
 * WebViewActivity and then close it. Every dismissal, whether by agreeing, following a link or
 * tapping outside, stores the time in seconds under privacy_show_timestamp in the "Setting"
 * preferences.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.framework.GlobalConfig;
import com.ralvalor.mediaconvergence.common.util.AppContext;
import com.ralvalor.framework.preference.PreferenceHelper;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.WebViewActivity;

public class PrivacyAgreementDialog extends DialogFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_privacy_content)
    TextView tvPrivacyContent;
    @BindView(R.id.tv_privacy_rule)
    TextView tvPrivacyRule;
    @BindView(R.id.only_browse)
    TextView tvOnlyBrowse;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private View rootView;

    /**
     * Created when the fragment is constructed and shared by the only-browse view and the rule
     * view, so both open the same page.
     */
    View.OnClickListener clickListener = this::onRuleClicked;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Written on every close path, so agreeing and following a link record the same kind of
        // timestamp; e.g. 5,250 ms is stored as 5.
        PreferenceHelper.getInstance(AppContext.getContext(), "Setting")
                .putLong("privacy_show_timestamp", System.currentTimeMillis() / 1000);
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_privacy_agreement, container, false);
        ButterKnife.bind(this, rootView);
        tvPrivacyContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        SpannableStringBuilder privacyString = new SpannableStringBuilder(tvPrivacyRule.getText());
        // Colors the last four characters; e.g. a 10-character text gets the span from 6 to 10.
        // Text shorter than four characters gives a negative start, which setSpan rejects.
        privacyString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF265D")), tvPrivacyRule.getText().length() - 4,
                tvPrivacyRule.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacyRule.setText(privacyString);
        tvAgree.setOnClickListener(this::onAgreeClicked);
        tvOnlyBrowse.setOnClickListener(clickListener);
        tvPrivacyRule.setOnClickListener(clickListener);
        return rootView;
    }

    private void onAgreeClicked(View v) {
        // Nothing about agreement is saved here; the only stored value is the timestamp from
        // onDismiss.
        dismiss();
    }

    private void onRuleClicked(View v) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebViewActivity.class);
        intent.putExtra("showShare", false);
        intent.putExtra("url", GlobalConfig.getH5Host() + "/agreement/privacy.html ");
        intent.putExtra("title", getString(R.string.privacy_rule));
        getContext().startActivity(intent);
        // Closing after starting the page also runs onDismiss, so the timestamp is saved on this
        // path too.
        dismiss();
    }
}
