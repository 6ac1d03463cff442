package com.ralvalor.mediaconvergence.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.a;

import com.ralvalor.mediaconvergence.R;

/**
 * Binds tv_coin_count and rcv_list. It routes clicks on tv_coin_detail to entryCoinDetail and
 * clicks on tv_reward to toHomePage.
 */
public class TaskCenterActivity_ViewBinding implements Unbinder {
    private TaskCenterActivity target;

    private View viewCoinDetail;
    private View viewReward;

    public TaskCenterActivity_ViewBinding(final TaskCenterActivity target, View source) {
        this.target = target;

        View view;
        target.tvCoinCount = butterknife.a.b.a(source, R.id.tv_coin_count, "field 'tvCoinCount'", TextView.class);
        target.taskList = butterknife.a.b.a(source, R.id.rcv_list, "field 'taskList'", RecyclerView.class);
        view = butterknife.a.b.a(source, R.id.tv_coin_detail, "method 'entryCoinDetail'");
        viewCoinDetail = view;
        view.setOnClickListener(new a() {
            @Override
            public void a(View v) {
                target.entryCoinDetail(v);
            }
        });
        // The reward view goes back home through toHomePage, not to a reward screen.
        view = butterknife.a.b.a(source, R.id.tv_reward, "method 'toHomePage'");
        viewReward = view;
        view.setOnClickListener(new a() {
            @Override
            public void a(View v) {
                target.toHomePage(v);
            }
        });
    }
}
