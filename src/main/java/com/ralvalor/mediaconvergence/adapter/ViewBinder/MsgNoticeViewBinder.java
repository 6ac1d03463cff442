/*
 * Binds MsgNoticeBean entries into notification rows about replies and likes. Type 2 builds a
 * "replied to your comment" line, shows getComment() text as the reply content and puts getReply()
 * text after the "@我的评论" prefix. Any other type shows a liked line and puts getComment() text
 * after that prefix. Both paths color the name or the prefix with a ForegroundColorSpan, then set
 * the cover, the video marker, the avatar and the time. Row clicks go to the ItemClickListener
 * with the adapter position.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ItemClickListener;
import com.ralvalor.mediaconvergence.bean.MsgNoticeBean;
import com.ralvalor.mediaconvergence.common.util.TimeFormatter;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import me.drakeet.multitype.ItemViewBinder;

public class MsgNoticeViewBinder extends ItemViewBinder {

    /**
     * May be null, and row clicks are then dropped.
     */
    private ItemClickListener listener;

    public MsgNoticeViewBinder(ItemClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MsgNoticeViewHolder(inflater.inflate(R.layout.list_item_msg_notice, parent,
                false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object itemObject) {
        MsgNoticeViewHolder holder = (MsgNoticeViewHolder) viewHolder;
        MsgNoticeBean item = (MsgNoticeBean) itemObject;
        //2 为回复消息，其余为点赞消息
        if (item.getType() == 2) {
            // The span runs from 0 to the user name's length, so it colors just the name; for a
            // name "Ann" the first 3 characters are colored and " 回复了你的评论" keeps the default
            // color.
            String replyStr = item.getUserName() + " 回复了你的评论";
            SpannableStringBuilder replySpannableStr = new SpannableStringBuilder(replyStr);
            replySpannableStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.black)), 0,
                    item.getUserName().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvUserName.setText(replySpannableStr);

            // Type 2 rows need both getComment() and getReply() to be non-null, since both are
            // dereferenced.
            holder.tvReplyContent.setText(item.getComment().getCommentContent());
            String myCommentStr = "@我的评论 " + item.getReply().getCommentContent();
            SpannableStringBuilder myCommentSpannableStr = new SpannableStringBuilder(myCommentStr);
            // The end index 5 is the length of "@我的评论", so the prefix is colored and the space and
            // comment text after it are not.
            myCommentSpannableStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.black)), 0, 5,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvMyComment.setText(myCommentSpannableStr);
        } else {
            holder.tvUserName.setText(item.getUserName());
            holder.tvReplyContent.setText("赞了你的评论");

            // Non-reply notices read only getComment(), so getReply() is never touched on this
            // path.
            String myCommentStr = "@我的评论 " + item.getComment().getCommentContent();
            SpannableStringBuilder myCommentSpannableStr = new SpannableStringBuilder(myCommentStr);
            myCommentSpannableStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.black)), 0, 5,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvMyComment.setText(myCommentSpannableStr);
        }

        holder.contentCover.setImageURI(item.getCoverUrl());
        // Only contentType 3 hides the video marker; every other value shows it.
        holder.ivNoticeVideo.setVisibility(item.getContentType() == 3 ? View.GONE : View.VISIBLE);

        holder.userAvatar.setImageURI(item.getUserAvatar());
        // The timestamp is turned into display text by TimeFormatter.formatTimestamp.
        holder.tvCreateTime.setText(TimeFormatter.formatTimestamp(item.getCreateTimestamp()));
    }

    class MsgNoticeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_avatar)
        MCImageView userAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_reply_content)
        TextView tvReplyContent;
        @BindView(R.id.content_cover)
        MCImageView contentCover;
        @BindView(R.id.iv_notice_video)
        ImageView ivNoticeVideo;
        @BindView(R.id.tv_my_comment)
        TextView tvMyComment;
        @BindView(R.id.tv_create_time)
        TextView tvCreateTime;

        MsgNoticeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A click passes the row's position to the listener when one is set.
            itemView.setOnClickListener(v -> onItemViewClick(v));
        }

        /**
         * Reads getAdapterPosition() at click time, so the listener gets the row's current
         * position.
         */
        private void onItemViewClick(View view) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
