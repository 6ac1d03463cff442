/*
 * Connects TaskCenterActivity's fields and click handlers to views in a given layout. The
 * constructor looks up the coin label and the list, failing if either id is absent, and attaches
 * debounced listeners that call entryCoinDetail and toHomePage. unbind reverses all of this and
 * may run only once.
 */
package com.ralvalor.mediaconvergence.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class TaskCenterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private TaskCenterActivity target;

    /**
     * Kept only so that unbind can detach this listener.
     */
    private View viewCoinDetail;
    /**
     * Kept only so that unbind can detach this listener.
     */
    private View viewReward;

    public TaskCenterActivity_ViewBinding(final TaskCenterActivity target, View source) {
        this.target = target;

        View view;
        target.tvCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'tvCoinCount'", TextView.class);
        target.taskList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'taskList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_coin_detail, "method 'entryCoinDetail'");
        viewCoinDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.entryCoinDetail(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reward, "method 'toHomePage'");
        viewReward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toHomePage(v);
            }
        });
    }

    @Override
    public void unbind() {
        TaskCenterActivity target = this.target;
        // A second call throws instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvCoinCount = null;
        target.taskList = null;
        viewCoinDetail.setOnClickListener(null);
        viewCoinDetail = null;
        viewReward.setOnClickListener(null);
        viewReward = null;
    }
}
