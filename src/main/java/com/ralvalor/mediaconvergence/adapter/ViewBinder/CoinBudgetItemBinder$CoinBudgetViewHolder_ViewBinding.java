/*
 * Binds the coin-record row's icon, description, time and amount views into a CoinBudgetViewHolder
 * by id, and clears them again. unbind nulls those four fields and the holder reference, so
 * calling it twice throws IllegalStateException.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

public class CoinBudgetItemBinder$CoinBudgetViewHolder_ViewBinding implements Unbinder {

    private CoinBudgetItemBinder.CoinBudgetViewHolder viewHolder;

    public CoinBudgetItemBinder$CoinBudgetViewHolder_ViewBinding(CoinBudgetItemBinder.CoinBudgetViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        viewHolder.budgetIcon = Utils.findRequiredViewAsType(view, R.id.budget_icon, "field 'budgetIcon'", MCImageView.class);
        viewHolder.budgetDes = Utils.findRequiredViewAsType(view, R.id.budget_des, "field 'budgetDes'", TextView.class);
        viewHolder.budgetTime = Utils.findRequiredViewAsType(view, R.id.budget_time, "field 'budgetTime'", TextView.class);
        viewHolder.coinCount = Utils.findRequiredViewAsType(view, R.id.coin_count, "field 'coinCount'", TextView.class);
    }

    @Override
    public void unbind() {
        CoinBudgetItemBinder.CoinBudgetViewHolder viewHolder = this.viewHolder;
        if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
        this.viewHolder = null;
        viewHolder.budgetIcon = null;
        viewHolder.budgetDes = null;
        viewHolder.budgetTime = null;
        viewHolder.coinCount = null;
    }
}
