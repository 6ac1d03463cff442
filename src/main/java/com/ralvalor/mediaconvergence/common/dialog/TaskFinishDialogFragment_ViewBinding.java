/*
 * Binds and releases the two text views of TaskFinishDialogFragment for ButterKnife.bind, looking
 * each one up by id in the inflated view.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class TaskFinishDialogFragment_ViewBinding implements Unbinder {
    private TaskFinishDialogFragment target;

    public TaskFinishDialogFragment_ViewBinding(TaskFinishDialogFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup fail here instead of leaving a
        // null field.
        target.tvCoinCountDes = Utils.findRequiredViewAsType(source, R.id.coin_count_des, "field 'tvCoinCountDes'", TextView.class);
        target.tvTaskDes = Utils.findRequiredViewAsType(source, R.id.tv_task_des, "field 'tvTaskDes'", TextView.class);
    }

    @Override
    public void unbind() {
        TaskFinishDialogFragment target = this.target;
        // A second unbind finds target already cleared and returns without touching anything.
        if (target == null) {
            return;
        }
        this.target = null;
        target.tvCoinCountDes = null;
        target.tvTaskDes = null;
    }
}
