/*
 * Connects a RewardDialogFragment to its inflated layout. The constructor looks up the five views
 * by id, casts them and stores them in the fragment's fields, and sends reward-button clicks to
 * reward() through a listener that drops rapid repeat taps. A missing id or a wrong view type
 * fails at construction. unbind() reverses all of this by clearing the fields and the click
 * listener; it can run once, and a second call throws.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class RewardDialogFragment_ViewBinding implements Unbinder {
    private RewardDialogFragment target;

    /**
     * Kept so unbind() can detach the click listener after the fragment's btReward field has been
     * nulled.
     */
    private View rewardView;

    public RewardDialogFragment_ViewBinding(RewardDialogFragment target, View source) {
        this.target = target;

        target.tvCoinCount = Utils.findRequiredViewAsType(source, R.id.coin_count, "field 'tvCoinCount'", TextView.class);
        target.rgRewardCount = Utils.findRequiredViewAsType(source, R.id.rg_reward_count, "field 'rgRewardCount'", RadioGroup.class);
        target.etCustomCount = Utils.findRequiredViewAsType(source, R.id.et_custom_count, "field 'etCustomCount'", EditText.class);
        target.tvBalanceNotWorth = Utils.findRequiredViewAsType(source, R.id.tv_balance_not_worth, "field 'tvBalanceNotWorth'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler, which is why the error text
        // names both.
        view = Utils.findRequiredView(source, R.id.bt_reward, "field 'btReward' and method 'reward'");
        target.btReward = Utils.castView(view, R.id.bt_reward, "field 'btReward'", Button.class);
        rewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reward(v);
            }
        });
    }

    @Override
    public void unbind() {
        RewardDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCoinCount = null;
        target.rgRewardCount = null;
        target.etCustomCount = null;
        target.tvBalanceNotWorth = null;
        target.btReward = null;

        rewardView.setOnClickListener(null);
        rewardView = null;
    }
}
