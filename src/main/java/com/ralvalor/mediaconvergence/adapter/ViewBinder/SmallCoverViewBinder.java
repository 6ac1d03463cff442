/*
 * Binds a NewsBean into list_item_small_cover: the cover image from its URL, the title text, and a
 * close icon that is shown only when mode is 1. ButterKnife.bind fills the holder's fields in its
 * constructor, before the click handlers are set up. Row taps go to listener and close taps go to
 * closeListener, and each is skipped when its listener is null. A close tap also passes the tapped
 * view and this binder's mode.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ItemClickListener;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A content row with a small cover beside its title; a tap reports the row's adapter position. In
 * mode 1 the row shows a close button, whose tap goes to the close listener.
 */
public final class SmallCoverViewBinder extends ItemViewBinder<NewsBean, SmallCoverViewBinder.SmallCoverViewHolder> {

    private final ItemClickListener listener;
    /**
     * Stays 0 under the one-argument constructor. That hides the close icon and leaves
     * closeListener null, so close taps do nothing.
     */
    private int mode;
    private ChildClickListener closeListener;

    public SmallCoverViewBinder(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The recommend feed's form: mode 1 with a close listener.
     */
    public SmallCoverViewBinder(ItemClickListener listener, int mode, ChildClickListener closeListener) {
        // Chains to the one-argument constructor, so the row listener is set the same way in both
        // forms.
        this(listener);
        this.mode = mode;
        this.closeListener = closeListener;
    }

    @Override
    protected SmallCoverViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SmallCoverViewHolder(inflater.inflate(R.layout.list_item_small_cover, parent, false));
    }

    @Override
    protected void onBindViewHolder(SmallCoverViewHolder holder, NewsBean item) {
        holder.ivCover.setImageURI(item.getCoverUrl());
        holder.tvTitle.setText(item.getTitle());
        // GONE rather than INVISIBLE, so the hidden icon takes no space in the row. Mode is fixed
        // for the binder's life, so every row it binds shows the icon or none do.
        holder.ivClose.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    class SmallCoverViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        MCImageView ivCover;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_item_close)
        ImageView ivClose;

        SmallCoverViewHolder(View itemView) {
            super(itemView);
            // Must run before the ivClose listener is set below, because ivClose is null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
            ivClose.setOnClickListener(v -> {
                if (closeListener != null) {
                    // The receiver gets the position read at tap time, the close view itself, and
                    // the mode given to the constructor.
                    closeListener.onItemCloseClick(getAdapterPosition(), v, mode);
                }
            });
        }
    }
}
