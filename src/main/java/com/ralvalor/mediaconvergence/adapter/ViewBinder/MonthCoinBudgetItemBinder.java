/*
 * Binds MonthCoinBudget entries into rows showing the month, the coins spent and the coins earned.
 * The item's time goes through a Calendar in the device's default zone and is printed as year and
 * month. The earned amount is colored from its third character onward, so only the number after
 * the label is highlighted.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.MonthCoinBudget;

import java.util.Calendar;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public final class MonthCoinBudgetItemBinder extends ItemViewBinder {

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MonthViewHolder(inflater.inflate(R.layout.list_item_month_budget, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object itemObject) {
        MonthViewHolder holder = (MonthViewHolder) viewHolder;
        MonthCoinBudget item = (MonthCoinBudget) itemObject;
        // Calendar.getInstance uses the device's default time zone, so a timestamp near a month
        // boundary can show a different month on devices set to other zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.getTime());
        // Calendar months start at zero, hence the +1: a MONTH value of 2 prints as 3.
        holder.tvTime.setText(String.format(Locale.getDefault(), "%d年%d月", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1));
        holder.tvCostCoin.setText(String.format(Locale.getDefault(), "使用%d", item.getCostCoinCount()));
        SpannableStringBuilder earnSpannableStr = new SpannableStringBuilder(String.format(Locale
                .getDefault(), "获取%d", item.getEarnCoinCount()));
        // The span starts at index 2 to skip the two-character "获取" prefix, so in "获取15" only "15"
        // is colored.
        earnSpannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FC4D28")), 2,
                earnSpannableStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvEarnCoin.setText(earnSpannableStr);
    }

    /**
     * Its fields are filled by MonthCoinBudgetItemBinder$MonthViewHolder_ViewBinding through
     * ButterKnife.bind.
     */
    class MonthViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_month)
        TextView tvTime;
        @BindView(R.id.tv_cost)
        TextView tvCostCoin;
        @BindView(R.id.tv_earn)
        TextView tvEarnCoin;

        public MonthViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
