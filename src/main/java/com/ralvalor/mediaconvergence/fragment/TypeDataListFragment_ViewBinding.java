/*
 * Connects TypeDataListFragment's @BindView fields (refresh layout, list and status layout) to the
 * views with the same ids in source. Each lookup fails on a missing or wrongly typed view, and
 * unbind sets the fields back to null.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TypeDataListFragment_ViewBinding implements Unbinder {
    private TypeDataListFragment target;

    public TypeDataListFragment_ViewBinding(TypeDataListFragment target, View source) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
        target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
    }

    @Override
    public void unbind() {
        TypeDataListFragment target = this.target;
        // Only one unbind is allowed: target is nulled before the fields, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.statusLayout = null;
    }
}
