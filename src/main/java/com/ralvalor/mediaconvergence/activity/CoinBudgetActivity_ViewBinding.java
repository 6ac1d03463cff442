package com.ralvalor.mediaconvergence.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;

public class CoinBudgetActivity_ViewBinding implements Unbinder {
    private CoinBudgetActivity target;

    public CoinBudgetActivity_ViewBinding(CoinBudgetActivity target, View source) {
        this.target = target;

        target.mRecyclerView = b.a(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = b.a(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.statusLayout = b.a(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
    }
}
