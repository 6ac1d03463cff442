/*
 * Adapter for a short-video strip that ends with a "more" tile. setItems appends a blank NewsBean,
 * and bindItem and getItemViewType recognize that tile by id -1. Real items show a cover and a
 * title; the tile hides both and shows the more view instead.
 */
package com.ralvalor.mediaconvergence.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.util.List;

public final class LikesShortVideoAdapter extends BaseRecyclerAdapter {

    public LikesShortVideoAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ShortVideoViewHolder(inflate(R.layout.list_item_likes_short_video, parent));
    }

    @Override
    public final void setItems(List items) {
        // Mutates the list passed in. An empty list gets no tile. The append is skipped when the
        // last item already has id -1, so passing the same list again does not add a second
        // trailing item.
        if (items.size() > 0 && ((NewsBean) items.get(items.size() - 1)).getId() != -1) {
            items.add(new NewsBean());
        }
        super.setItems(items);
    }

    @Override
    protected void bindItem(final com.ralvalor.mediaconvergence.adapter.BaseViewHolder holder, Object data) {
        final ShortVideoViewHolder vh = (ShortVideoViewHolder) holder;
        NewsBean item = (NewsBean) data;
        vh.videoCover.setImageURI(item.getCoverUrl());
        vh.tvVideoTitle.setText(item.getTitle());
        // Visibility is set in both branches because holders are reused. A holder last used for
        // the tile would otherwise keep its cover hidden and its bottom bar gone.
        if (item.getId() == -1) {
            // 最后一项
            vh.ivMore.setVisibility(View.VISIBLE);
            vh.videoCover.setVisibility(View.INVISIBLE);
            vh.flBottom.setVisibility(View.GONE);
        } else {
            vh.ivMore.setVisibility(View.GONE);
            vh.videoCover.setVisibility(View.VISIBLE);
            vh.flBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (getDataCount() == 0) {
            return super.getItemViewType(position);
        } else {
            NewsBean item = (NewsBean) getItem(position);
            // The tile gets its own type, 1001, so RecyclerView keeps tile holders in a separate
            // recycling pool. onCreateItemViewHolder still inflates the same layout for every
            // type.
            if (item.getId() == -1) {
                return 1001;
            } else {
                return super.getItemViewType(position);
            }
        }
    }

    class ShortVideoViewHolder extends BaseViewHolder {
        @BindView(R.id.video_cover)
        MCImageView videoCover;

        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;

        @BindView(R.id.fl_bottom)
        FrameLayout flBottom;

        @BindView(R.id.iv_more)
        TextView ivMore;

        ShortVideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
