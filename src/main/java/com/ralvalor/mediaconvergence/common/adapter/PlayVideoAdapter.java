/*
 * Binds a list of NewsBean to full-screen video pages and passes like, share and comment taps to
 * one OnItemActionListener. Click listeners are set once per holder and read the holder's adapter
 * position at tap time, so a recycled holder reports its current item. Every bind sets the tag,
 * the like icon and the like count. A "refresh" payload stops there, while a full bind also loads
 * the cover and sets the title.
 */
package com.ralvalor.mediaconvergence.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pages of short videos: cover, title, like (with its count), share and comment. Each
 * page's view carries its NewsBean as tag; the player itself is put into fl_video_layout by the
 * screen.
 */
public class PlayVideoAdapter extends RecyclerView.Adapter<PlayVideoAdapter.PageHolder> {

    public interface OnItemActionListener {
        void onLikeClick(boolean isSelect, int position);

        void onShareClick();

        void onCommentClick();
    }

    private final Context context;
    /**
     * getItem, getItemCount and binding read this list directly, so it must not be null; setData
     * replaces it with the caller's list.
     */
    private List<NewsBean> data = new ArrayList<>();
    public OnItemActionListener onItemActionListener;

    public PlayVideoAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the given list itself, so items the screen adds to it are shown after notifying. */
    public void setData(List<NewsBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /** Rebinds the page at position; payload "refresh" updates only its like state. */
    public void updateItem(int position, Object payload) {
        // Maps the index through getRealPosition, which returns it unchanged, before notifying.
        notifyItemChanged(getRealPosition(position), payload);
    }

    /**
     * Call only after count items have been added at start in the shared list, so getItemCount
     * already includes them when the RecyclerView asks.
     */
    public void notifyItemsInserted(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    /** The adapter position of the item at index position of the list. */
    public int getRealPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PageHolder holder = new PageHolder(LayoutInflater.from(context).inflate(R.layout.list_item_play_video, parent, false));
        holder.ivLike.setOnClickListener(v -> {
            if (onItemActionListener != null) {
                // Reports the opposite of the icon's current state as the wanted like state but
                // does not toggle the icon. The icon changes only when the page is rebound, for
                // example through updateItem with "refresh".
                onItemActionListener.onLikeClick(!v.isSelected(), holder.getAdapterPosition());
            }
        });
        holder.ivShare.setOnClickListener(v -> {
            if (onItemActionListener != null) {
                onItemActionListener.onShareClick();
            }
        });
        holder.ivComment.setOnClickListener(v -> {
            if (onItemActionListener != null) {
                onItemActionListener.onCommentClick();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position, List<Object> payloads) {
        NewsBean news = data.get(position);
        holder.itemView.setTag(news);
        // Only an isLike value of 1 shows the icon selected; any other value shows it unselected.
        holder.ivLike.setSelected(news.getIsLike() == 1);
        holder.tvLikeCount.setText(String.valueOf(news.getLikeCount()));
        if (payloads.contains("refresh")) {
            return;
        }
        holder.cover.setImageURI(news.getCoverUrl());
        // Alpha is restored on each full bind, so a holder reused from another position shows its
        // cover opaque whatever alpha it had before.
        holder.cover.setAlpha(1f);
        holder.tvTitle.setText(news.getTitle());
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        // Binding without payloads is always a full bind.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    static final class PageHolder extends RecyclerView.ViewHolder {
        final MCImageView cover;
        final TextView tvTitle;
        final ImageView ivLike;
        final TextView tvLikeCount;
        final View ivShare;
        final View ivComment;

        PageHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.mc_video_cover);
            tvTitle = itemView.findViewById(R.id.tv_video_title);
            ivLike = itemView.findViewById(R.id.iv_like);
            tvLikeCount = itemView.findViewById(R.id.tv_like_count);
            ivShare = itemView.findViewById(R.id.iv_share);
            ivComment = itemView.findViewById(R.id.iv_comment);
        }
    }
}
