/*
 * Binds SubHomePageFragment's list and refresh layout fields to their views by id in the
 * constructor. The required lookups fail on a missing or wrongly typed view, and unbind sets the
 * fields back to null.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SubHomePageFragment_ViewBinding implements Unbinder {
    private SubHomePageFragment target;

    public SubHomePageFragment_ViewBinding(SubHomePageFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SubHomePageFragment target = this.target;
        // unbind works once: target is cleared first, so a repeat call throws instead of nulling
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
    }
}
