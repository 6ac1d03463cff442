/*
 * Adapter for a list of NewsBean short videos, with one layout for every item. Each holder binds
 * its cover and title views when it is created, and bindItem fills them with the item's cover URL
 * and title. Unlike LikesShortVideoAdapter, it adds no trailing tile and uses a single view type.
 */
package com.ralvalor.mediaconvergence.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

public final class ShortVideoAdapter extends BaseRecyclerAdapter<NewsBean> {

    public ShortVideoAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ShortVideoViewHolder(inflate(R.layout.list_item_short_video, parent));
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Object data) {
        // The casts assume every item is a NewsBean and every holder came from
        // onCreateItemViewHolder, which creates only this holder type.
        ShortVideoViewHolder vh = (ShortVideoViewHolder) holder;
        NewsBean item = (NewsBean) data;
        vh.videoCover.setImageURI(item.getCoverUrl());
        vh.tvVideoTitle.setText(item.getTitle());
    }

    class ShortVideoViewHolder extends BaseViewHolder {
        @BindView(R.id.video_cover)
        MCImageView videoCover;

        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;

        ShortVideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
