/*
 * Binds a short-video NewsBean into list_item_feed_short_video. A full bind sets the cover URL,
 * title and uploader name and then calls bindState. A partial bind skips the cover and text and
 * calls only bindState. The holder connects four click targets (the whole row, the follow icon,
 * the like count and the share icon) to the matching ShortVideoActionListener methods. Each one
 * passes the adapter position, read when the tap happens.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Short-video row of a mixed feed: cover, title, uploader with follow state, like count and share.
 * A payload redraws only the like and follow state.
 */
public class ShortVideoViewBinder extends ItemViewBinder<NewsBean, ShortVideoViewBinder.ShortVideoViewHolder> {

    private final int mode;
    /**
     * Receives every click from every holder. The lambdas call it without a check, so it must not
     * be null.
     */
    private final ShortVideoActionListener listener;

    public ShortVideoViewBinder(int mode, ShortVideoActionListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ShortVideoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ShortVideoViewHolder(inflater.inflate(R.layout.list_item_feed_short_video, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ShortVideoViewHolder holder, @NonNull NewsBean item) {
        holder.cover.setImageURI(item.getCoverUrl());
        holder.title.setText(item.getTitle());
        holder.userName.setText(item.getUserName());
        bindState(holder, item);
    }

    @Override
    protected void onBindViewHolder(@NonNull ShortVideoViewHolder holder, @NonNull NewsBean item, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. MultiType's three-argument onBindViewHolder
        // passes on to the two-argument form above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads);
        } else {
            // Any non-empty payload, whatever it contains, goes here. The cover image is not
            // reloaded and the title text is not reset; only the follow and like views change.
            bindState(holder, item);
        }
    }

    /**
     * The flags are ints where 1 means on, and any other value, 0 included, gives the unselected
     * state. For example, isLike 1 with likeCount 12 shows "12" with the like count selected.
     * isFollow 0 leaves the follow icon unselected.
     */
    private void bindState(ShortVideoViewHolder holder, NewsBean item) {
        holder.follow.setSelected(item.getIsFollow() == 1);
        holder.likeCount.setText(String.valueOf(item.getLikeCount()));
        holder.likeCount.setSelected(item.getIsLike() == 1);
    }

    class ShortVideoViewHolder extends RecyclerView.ViewHolder {
        final MCImageView cover;
        final TextView title;
        final TextView userName;
        final ImageView follow;
        final TextView likeCount;

        ShortVideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.video_cover);
            title = itemView.findViewById(R.id.tv_video_title);
            userName = itemView.findViewById(R.id.tv_name);
            follow = itemView.findViewById(R.id.iv_follow_status);
            likeCount = itemView.findViewById(R.id.tv_like_count);
            // Each handler reads getAdapterPosition when the tap happens, so a row that has moved
            // still reports its current position.
            itemView.setOnClickListener(v -> listener.onItemClick(getAdapterPosition()));
            follow.setOnClickListener(v -> listener.onFollowClick(getAdapterPosition()));
            likeCount.setOnClickListener(v -> listener.onLikeClick(getAdapterPosition()));
            itemView.findViewById(R.id.iv_share).setOnClickListener(v -> listener.onShareClick(getAdapterPosition()));
        }
    }

    public interface ShortVideoActionListener {
        void onItemAction(int position, int num);

        void onItemClick(int position);

        void onFollowClick(int position);

        void onShareClick(int position);

        void onLikeClick(int position);
    }
}
