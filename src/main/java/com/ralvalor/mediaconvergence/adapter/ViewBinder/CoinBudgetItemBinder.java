/*
 * Renders one coin income or spending record: icon, name, a relative time, and a signed amount.
 * onBindViewHolder fills the row, and composeTimeText turns the record's millisecond timestamp
 * into a label of today, yesterday or a full date. Dates are compared on the default calendar's
 * year, month and day fields.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.MonthCoinBudget;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public final class CoinBudgetItemBinder extends ItemViewBinder<MonthCoinBudget.CoinBudget, CoinBudgetItemBinder.CoinBudgetViewHolder> {

    @Override
    public final CoinBudgetViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CoinBudgetViewHolder(inflater.inflate(R.layout.list_item_coin_budget, parent, false));
    }

    @Override
    public final void onBindViewHolder(CoinBudgetViewHolder holder, MonthCoinBudget.CoinBudget item) {
        holder.budgetDes.setText(item.getName());
        holder.budgetIcon.setImageURI(item.getIconUrl());
        holder.budgetTime.setText(composeTimeText(item.getTime()));
        // Type 1 shows "+score" in red-orange; every other type shows "-score" in black. A score
        // of 5 gives "+5" or "-5".
        if (item.getType() == 1){
            holder.coinCount.setText(String.format(Locale.getDefault(), "+%d", item.getScore()));
            holder.coinCount.setTextColor(Color.parseColor("#FC4D28"));
        }else{
            holder.coinCount.setText(String.format(Locale.getDefault(), "-%d", item.getScore()));
            holder.coinCount.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Returns "今天 HH:mm:ss" when the time falls on the current calendar day and "昨天 HH:mm:ss" when
     * it falls on the previous day. Any other time, including a future day, gets "yyyy-MM-dd
     * HH:mm:ss". For example, 08:05:09 on the previous day becomes "昨天 08:05:09".
     */
    private String composeTimeText(long time){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);

        // All three fields must match; matching only the day of the month would also accept the
        // same day in other months.
        if(now.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == target.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == target.get(Calendar.DATE)) {
            return String.format(Locale.getDefault(), "今天 %s", format.format(time));
        }

        Calendar today = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        // The day after yesterday's entry is today, across the end of a month or year too.
        date.add(Calendar.DATE, 1);

        if(today.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && today.get(Calendar.DATE) == date.get(Calendar.DATE)) {
            return String.format(Locale.getDefault(), "昨天 %s", format.format(time));
        }

        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(time);
    }

    class CoinBudgetViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.budget_icon)
        MCImageView budgetIcon;
        @BindView(R.id.budget_des)
        TextView budgetDes;
        @BindView(R.id.budget_time)
        TextView budgetTime;
        @BindView(R.id.coin_count)
        TextView coinCount;

        public CoinBudgetViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }
}
