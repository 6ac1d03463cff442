/*
 * Renders a CommentBean as a comment row with avatar, name, text, time, like count and reply
 * count. When the comment carries an @-user, the text is built from the comment, the @name and
 * that user's text, and only the @name is colored black. Taps on the row go to onItemClick and
 * taps on the like count go to onLikeClick. Both report the adapter position at the time of the
 * tap, and the binder changes no like state itself.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.CommentBean;
import com.ralvalor.mediaconvergence.common.util.TimeFormatter;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public final class CommentViewBinder extends ItemViewBinder<CommentBean, CommentViewBinder.CommentViewHolder> {

    public CommentViewBinder(OnCommentActionListener pListener) {
        this.listener = pListener;
    }

    @Override
    public final CommentViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CommentViewHolder(inflater.inflate(R.layout.comment_item_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(CommentViewHolder holder, CommentBean item) {
        holder.mcUserAvatar.setImageURI(item.getUserAvatar());
        if (item.getAtUser() != null && item.getAtUser().getUserName() != null){
            //@用户名部分设为黑色
            String strHost = "@"+item.getAtUser().getUserName();
            // The text reads "comment @name atText". The span starts one past the comment's
            // length, skipping the space, and covers exactly "@name". For example, comment "hi"
            // and name "Al" give "hi @Al ...", with the span over indexes 3 to 6.
            String strTail = item.getCommentContent() + " " + strHost + " " + item.getAtUser().getCommentContent();
            SpannableStringBuilder builder = new SpannableStringBuilder(strTail);
            ForegroundColorSpan span1 = new ForegroundColorSpan(Color.BLACK);
            builder.setSpan(span1,  item.getCommentContent().length() + 1, item.getCommentContent().length() + 1 + strHost.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvCommentContent.setText(builder);
        }else{
            holder.tvCommentContent.setText(item.getCommentContent());
        }
        holder.tvUserName.setText(item.getUserName());
        // A count of zero or less shows empty text instead of "0".
        if (item.getLikeCount() > 0){
            holder.tvLikeCount.setText(String.valueOf(item.getLikeCount()));
        }else{
            holder.tvLikeCount.setText("");
        }
        // Any nonzero isLiked marks the view as selected, which lets its drawable or color state
        // show the liked look.
        if (item.getIsLiked() != 0) {
            holder.tvLikeCount.setSelected(true);
        }else{
            holder.tvLikeCount.setSelected(false);
        }
        // With replies the label reads like "3回复"; with none it reads just "回复".
        if (item.getCommentCount() > 0){
            holder.tvReplyCount.setText(String.format(Locale.getDefault(), "%d回复", item.getCommentCount()));
        }else{
            holder.tvReplyCount.setText("回复");
        }
        holder.tvCommentTime.setText(TimeFormatter.formatTimestamp(item.getCreateTimestamp()));

        // Set again on each bind so the lambda captures the current item; a tap reports that
        // item's liked flag as it was at bind time.
        holder.tvLikeCount.setOnClickListener(view -> {
            notifyLikeClick(holder, item, view);
        });
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mc_user_avatar)
        MCImageView mcUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_comment_content)
        TextView tvCommentContent;
        @BindView(R.id.tv_comment_time)
        TextView tvCommentTime;
        @BindView(R.id.tv_like_count)
        TextView tvLikeCount;
        @BindView(R.id.tv_reply_count)
        TextView tvReplyCount;


        CommentViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            rootView.setOnClickListener(view -> handleItemClick(view));
        }

        private void handleItemClick(View view) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    public interface OnCommentActionListener {
        /**
         * item点击回调
         *
         * @param position 点击了第几个条目
         */
        void onItemClick(int position);

        /**
         * 点赞点击回调
         *
         * @param position 点击了第几个条目
         * @param isLiked 是否已经点赞
         */
        void onLikeClick(int position, int isLiked);
    }

    /**
     * The position comes from the holder at click time. Updating the item's liked state and
     * rebinding is left to the listener.
     */
    private void notifyLikeClick(CommentViewHolder holder, CommentBean item, View view) {
        if (listener != null) {
            listener.onLikeClick(holder.getAdapterPosition(), item.getIsLiked());
        }
    }

    /**
     * Set only by the constructor. When it is null, taps on the row and on the like count are
     * ignored.
     */
    OnCommentActionListener listener;
}
