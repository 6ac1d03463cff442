/*
 * Shows a NewsBean as a large-cover list row, either as picture news or as a video with duration
 * and a play icon. onBindViewHolder picks the layout variant from the item's type, fills the title
 * (highlighted when a search title is present), the counts and the author, and shows the close or
 * delete control according to mode. The holder reports a tap on the row to the ItemClickListener
 * and a tap on close or delete to the ChildClickListener, passing the current mode along.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ItemClickListener;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.util.ContentTextUtils;
import com.ralvalor.mediaconvergence.common.util.TimeFormatter;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class BigCoverItemBinder extends ItemViewBinder<NewsBean, BigCoverItemBinder.VideoViewHolder> {

    private ItemClickListener listener;
    //1:显示关闭按钮 2:显示删除按钮
    private int mode = 3;
    private ChildClickListener closeListener;

    /**
     * Leaves closeListener null, so any close or delete taps are ignored.
     */
    public BigCoverItemBinder(ItemClickListener pListener) {
        listener = pListener;
    }

    public BigCoverItemBinder(ItemClickListener pListener, int pMode, ChildClickListener pCloseListener) {
        listener = pListener;
        mode = pMode;
        closeListener = pCloseListener;
    }

    @Override
    public final VideoViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new VideoViewHolder(inflater.inflate(R.layout.list_item_big_cover, parent, false));
    }

    @Override
    public final void onBindViewHolder(VideoViewHolder holder, NewsBean item) {
        //图片类型的新闻
        if (item.getType() == 3){
            holder.tvPlayDuration.setVisibility(View.GONE);
            holder.ivPlayStatus.setVisibility(View.GONE);
            // An empty image list skips setImageURI, so the cover keeps whatever it last
            // displayed.
            if (item.getImageList().size() > 0){
                holder.mcCover.setImageURI(item.getImageList().get(0));
            }
            holder.tvPlayCount.setText(
                    String.format(Locale.getDefault(), "%d阅读", item.getVisitCount()));
        }else{//视频
            holder.tvPlayDuration.setVisibility(View.VISIBLE);
            holder.ivPlayStatus.setVisibility(View.VISIBLE);
            holder.mcCover.setImageURI(item.getCoverUrl());
            // The duration is multiplied by 1000 before it is formatted; a value of 90 reaches
            // formatDuration as 90000.
            holder.tvPlayDuration.setText(TimeFormatter.formatDuration(item.getVideoDuration() * 1000));
            holder.tvPlayCount.setText(
                    String.format(Locale.getDefault(), "%d播放", item.getPlayCount()));
        }


        if (TextUtils.isEmpty(item.getSearchTitle())){
            holder.tvVideoTitle.setText(item.getTitle());
        }else{
            holder.tvVideoTitle.setText(ContentTextUtils.highlightKeyword(item.getSearchTitle()));
        }
        // The text field named for likes is filled with the item's user name.
        holder.tvLikeCount.setText(item.getUserName());

        holder.ivClose.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        holder.tvItemDelete.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mc_cover)
        MCImageView mcCover;
        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;
        @BindView(R.id.tv_play_count)
        TextView tvPlayCount;
        @BindView(R.id.tv_like_count)
        TextView tvLikeCount;
        @BindView(R.id.tv_play_duration)
        TextView tvPlayDuration;
        @BindView(R.id.iv_play_status)
        ImageView ivPlayStatus;
        @BindView(R.id.iv_item_close)
        ImageView ivClose;
        @BindView(R.id.tv_item_delete)
        TextView tvItemDelete;

        VideoViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            // The position is read when the tap happens, not at bind time, so it follows any later
            // moves of the row.
            rootView.setOnClickListener(view -> handleItemClick(view));
        }

        private void handleItemClick(View view){
            if (listener != null){
                listener.onItemClick(getAdapterPosition());
            }
        }

        @OnClick({R.id.iv_item_close, R.id.tv_item_delete})
        void onDeleteOrCloseClick(View view){
            if (closeListener != null){
                // The mode is passed along so the listener can tell a close tap from a delete tap.
                closeListener.onItemCloseClick(getAdapterPosition(), view, mode);
            }
        }
    }
}
