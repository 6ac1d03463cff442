/*
 * Finds the status layout, refresh layout and list of MsgNoticeActivity by id in the given view
 * tree and stores them in the activity's fields, and unbind sets those fields back to null. Each
 * lookup is required, so a missing id or a view of the wrong type fails at construction rather
 * than later.
 */
package com.ralvalor.mediaconvergence.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;

public class MsgNoticeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by the first unbind, which is how a later call knows the bindings are gone.
     */
    private MsgNoticeActivity target;

    public MsgNoticeActivity_ViewBinding(MsgNoticeActivity target, View source) {
        this.target = target;

        target.statusLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'statusLayout'", StatusLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MsgNoticeActivity target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusLayout = null;
        target.refreshLayout = null;
        target.mRecyclerView = null;
    }
}
