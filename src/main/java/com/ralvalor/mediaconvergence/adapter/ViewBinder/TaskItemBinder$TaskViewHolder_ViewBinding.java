/*
 * Looks up each view field of a TaskItemBinder.TaskViewHolder in an inflated row by resource id
 * and assigns it, then nulls those same fields again in unbind. The constructor needs a layout
 * that holds all six ids, because every lookup is required and fails when its id is absent; unbind
 * may run only once per binding.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

public class TaskItemBinder$TaskViewHolder_ViewBinding implements Unbinder {
  private TaskItemBinder.TaskViewHolder target;

  public TaskItemBinder$TaskViewHolder_ViewBinding(TaskItemBinder.TaskViewHolder target,
      View source) {
    this.target = target;

    target.taskIcon = Utils.findRequiredViewAsType(source, R.id.task_icon, "field 'taskIcon'", MCImageView.class);
    target.taskDes = Utils.findRequiredViewAsType(source, R.id.tv_task_description, "field 'taskDes'", TextView.class);
    target.pbTask = Utils.findRequiredViewAsType(source, R.id.task_progress, "field 'pbTask'", ProgressBar.class);
    target.taskScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'taskScore'", TextView.class);
    target.tvTaskProgress = Utils.findRequiredViewAsType(source, R.id.tv_task_progress, "field 'tvTaskProgress'", TextView.class);
    target.tvTaskAction = Utils.findRequiredViewAsType(source, R.id.tv_task_action, "field 'tvTaskAction'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskItemBinder.TaskViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind finds it null and throws instead of
    // touching the holder again; release each binding at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskIcon = null;
    target.taskDes = null;
    target.pbTask = null;
    target.taskScore = null;
    target.tvTaskProgress = null;
    target.tvTaskAction = null;
  }
}
