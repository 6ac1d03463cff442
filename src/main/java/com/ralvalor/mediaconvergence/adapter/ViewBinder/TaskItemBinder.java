/*
 * Binds TaskItemBean rows for a multitype list: each row shows an icon, a name, a progress bar
 * with a done-of-required counter, a score and an action label. onCreateViewHolder inflates the
 * row and the holder binds its views; onBindViewHolder fills them from the bean. A tap on the
 * action label reports the row's adapter position to the listener given to the constructor.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ItemClickListener;
import com.ralvalor.mediaconvergence.bean.TaskItemBean;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public final class TaskItemBinder extends ItemViewBinder<TaskItemBean, TaskItemBinder.TaskViewHolder> {

    ItemClickListener itemListener;

    public TaskItemBinder(ItemClickListener listener){
        this.itemListener = listener;
    }

    @NonNull
    @Override
    public final TaskViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TaskViewHolder(inflater.inflate(R.layout.list_item_task, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull final TaskViewHolder holder, @NonNull TaskItemBean taskItem) {
        holder.taskIcon.setImageURI(taskItem.getIconUrl());
        holder.taskDes.setText(taskItem.getName());
        // getTime is the bar maximum and getDone the progress, so time 5 and done 2 put the bar at
        // 2 of 5, and the counter below reads 2/5 followed by its suffix.
        holder.pbTask.setMax(taskItem.getTime());
        holder.pbTask.setProgress(taskItem.getDone());
        holder.taskScore.setText(String.valueOf(taskItem.getScore()));
        holder.tvTaskProgress.setText(String.format(Locale.getDefault(), "%d/%d次", taskItem.getDone(), taskItem.getTime()));
        //1,签到任务
        if(taskItem.getDone() == taskItem.getTime()){
            if(taskItem.getActionType() == 1){
                holder.tvTaskAction.setText("已签到");
            } else {
                holder.tvTaskAction.setText("完成");
            }
            holder.tvTaskAction.setEnabled(false);
        } else {
            holder.tvTaskAction.setText(taskItem.getActionName());
            holder.tvTaskAction.setEnabled(true);
        }
        // The position is read at click time, not bind time, so a row that moved after binding
        // still reports where it is now; with a null listener the tap does nothing.
        holder.tvTaskAction.setOnClickListener(v -> {
            if(itemListener != null){
                itemListener.onItemClick(holder.getAdapterPosition());
            }
        });

    }

    class TaskViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.task_icon)
        MCImageView taskIcon;
        @BindView(R.id.tv_task_description)
        TextView taskDes;
        @BindView(R.id.task_progress)
        ProgressBar pbTask;
        @BindView(R.id.tv_score)
        TextView taskScore;
        @BindView(R.id.tv_task_progress)
        TextView tvTaskProgress;
        @BindView(R.id.tv_task_action)
        TextView tvTaskAction;

        public TaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
