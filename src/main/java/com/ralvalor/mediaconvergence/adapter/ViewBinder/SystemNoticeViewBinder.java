/*
 * Binds a MsgNoticeBean into list_item_system_notice. The notice's user name goes to the title,
 * the text of its comment object goes to the content, and its create timestamp is formatted by
 * TimeFormatter. The holder looks up its three views once, and the row has no click handling.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.MsgNoticeBean;
import com.ralvalor.mediaconvergence.common.util.TimeFormatter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A system notice (type 3): its sender, its text and its time.
 */
public class SystemNoticeViewBinder extends ItemViewBinder<MsgNoticeBean, SystemNoticeViewBinder.SystemNoticeViewHolder> {

    @NonNull
    @Override
    protected SystemNoticeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SystemNoticeViewHolder(inflater.inflate(R.layout.list_item_system_notice, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SystemNoticeViewHolder holder, @NonNull MsgNoticeBean item) {
        holder.tvTitle.setText(item.getUserName());
        // This requires getComment() to be non-null. A notice that arrives without a comment
        // object throws here during the bind.
        holder.tvContent.setText(item.getComment().getCommentContent());
        holder.tvCreateTime.setText(TimeFormatter.formatTimestamp(item.getCreateTimestamp()));
    }

    /**
     * Static because it uses nothing from the binder. Its views are found once when it is created
     * and reused each time it is rebound.
     */
    static class SystemNoticeViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvContent;
        final TextView tvCreateTime;

        SystemNoticeViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_user_name);
            tvContent = itemView.findViewById(R.id.tv_reply_content);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
        }
    }
}
