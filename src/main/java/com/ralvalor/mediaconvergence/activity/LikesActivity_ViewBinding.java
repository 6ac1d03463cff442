/*
 * Binds the recycler and refresh views of a LikesActivity to its fields by id and clears them
 * again on unbind; a second unbind throws IllegalStateException because target is already null.
 */
package com.ralvalor.mediaconvergence.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralvalor.mediaconvergence.R;

public class LikesActivity_ViewBinding implements Unbinder {
    private LikesActivity target;

    public LikesActivity_ViewBinding(LikesActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception that names the field when the id is missing
        // or the view has a different type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        LikesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
    }
}
