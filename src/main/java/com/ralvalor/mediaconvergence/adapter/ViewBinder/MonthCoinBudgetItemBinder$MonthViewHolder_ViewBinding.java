/*
 * Fills the three TextViews of a MonthCoinBudgetItemBinder.MonthViewHolder from the row view
 * through ButterKnife's Utils.findRequiredViewAsType, and nulls them again in unbind.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class MonthCoinBudgetItemBinder$MonthViewHolder_ViewBinding implements Unbinder {
  private MonthCoinBudgetItemBinder.MonthViewHolder target;

  public MonthCoinBudgetItemBinder$MonthViewHolder_ViewBinding(
      MonthCoinBudgetItemBinder.MonthViewHolder target, View source) {
    this.target = target;

    // The field tvTime is looked up under R.id.tv_month, not under an id with a matching name.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvTime'", TextView.class);
    target.tvCostCoin = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCostCoin'", TextView.class);
    target.tvEarnCoin = Utils.findRequiredViewAsType(source, R.id.tv_earn, "field 'tvEarnCoin'", TextView.class);
  }

  @Override
  public void unbind() {
    MonthCoinBudgetItemBinder.MonthViewHolder target = this.target;
    // After the first unbind target is null, so any later call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvTime = null;
    target.tvCostCoin = null;
    target.tvEarnCoin = null;
  }
}
