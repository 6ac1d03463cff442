/*
 * Runs a reward dialog that cannot be cancelled. The user picks one of three preset coin amounts
 * or types a custom one, sees a shortfall warning when the amount is more than the balance, and
 * confirms. The caller sets coinBalance and rewardListener before the view is created. The radio
 * group and the text field both write the shared rewardCount, and each change calls
 * updateBalanceHint, which toggles the warning and the reward button. Confirming passes the
 * current rewardCount to the listener.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvalor.mediaconvergence.R;

import java.util.Locale;

public class RewardDialogFragment extends DialogFragment {

    @BindView(R.id.coin_count)
    TextView tvCoinCount;
    @BindView(R.id.tv_balance_not_worth)
    TextView tvBalanceNotWorth;
    @BindView(R.id.bt_reward)
    Button btReward;
    @BindView(R.id.rg_reward_count)
    RadioGroup rgRewardCount;
    @BindView(R.id.et_custom_count)
    EditText etCustomCount;

    public int coinBalance;

    /**
     * Starts at 100, the same value the rb_first case sets.
     */
    int rewardCount = 100;

    public interface RewardListener {

        void onReward(int coinCount);
    }

    public RewardListener rewardListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(requireContext(), getTheme());

        Window window = dialog.getWindow();
        if (window != null) {
            // Replaces the theme's window background with a transparent colour, so only the
            // inflated layout is visible.
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        // Back press and outside touches do not close this dialog, and reward() does not dismiss
        // it either.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_reward, container, false);
        ButterKnife.bind(this, view);

        SpannableStringBuilder builder = new SpannableStringBuilder(String.format(Locale.getDefault(), "%d金币", coinBalance));
        // The size span covers every character except the two-character suffix. For example, a
        // balance of 1200 gives a 6-character string, and indexes 0..4 are drawn at 30dp; the true
        // flag makes the size device-independent.
        builder.setSpan(new AbsoluteSizeSpan(30, true), 0, builder.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCoinCount.setText(builder);

        // The cursor stays hidden while a preset is chosen. It shows only when the field is tapped
        // or the group has no checked button.
        etCustomCount.setCursorVisible(false);
        rgRewardCount.setOnCheckedChangeListener(
                (group, checkedId) -> {
                    switch (checkedId) {
                        case R.id.rb_first:
                            rewardCount = 100;
                            break;
                        case R.id.rb_second:
                            rewardCount = 300;
                            break;
                        case R.id.rb_three:
                            rewardCount = 500;
                            break;
                    }
                    // After clearCheck() the id is -1, which matches no case, so rewardCount keeps
                    // its old value and the cursor is shown.
                    etCustomCount.setCursorVisible(checkedId == -1);
                    updateBalanceHint(rewardCount);
                });
        etCustomCount.setOnClickListener(v -> {
            etCustomCount.setCursorVisible(true);
        });
        etCustomCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the presets comes first because it fires the group listener with -1,
                // which re-checks the old count. Only after that is rewardCount replaced by the
                // typed value and checked again, so the typed value wins.
                rgRewardCount.clearCheck();

                // Empty text counts as 0 and is not parsed, because parsing an empty string would
                // throw.
                if (s.length() == 0) {
                    rewardCount = 0;
                } else {
                    rewardCount = Integer.valueOf(s.toString());
                }

                updateBalanceHint(rewardCount);
            }
        });
        return view;
    }

    private void updateBalanceHint(int count) {

        // Example: with a balance of 200 and a count of 500, the warning shows a shortfall of 300.
        // The colour span starts at index 10, just after the fixed prefix, and the button stays
        // disabled until the amount fits.
        if (count > coinBalance) {
            tvBalanceNotWorth.setVisibility(View.VISIBLE);
            btReward.setEnabled(false);
            SpannableStringBuilder sb = new SpannableStringBuilder(String.format(Locale.getDefault(), "当前余额不足，还差：%d金币", count - coinBalance));
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FC4D28")), 10, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBalanceNotWorth.setText(sb);
        } else {
            tvBalanceNotWorth.setVisibility(View.GONE);
            btReward.setEnabled(true);
        }
    }

    @OnClick(R.id.bt_reward)
    public void reward(View view) {
        if (rewardListener != null) {
            rewardListener.onReward(rewardCount);
        }
    }
}
