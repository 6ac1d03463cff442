package com.ralvalor.mediaconvergence.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralvalor.mediaconvergence.R;

public class LikesActivity_ViewBinding implements Unbinder {
    private LikesActivity target;

    public LikesActivity_ViewBinding(LikesActivity target, View source) {
        this.target = target;

        target.mRecyclerView = b.a(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = b.a(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }
}
