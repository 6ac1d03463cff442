/*
 * Binds NewsBean live-stream items into rows that show a cover, a title, the anchor name, the live
 * status and a play icon, and lets a shared MCPlayerView be placed into or taken out of a row
 * through String payloads. A click on the play icon passes holder.d() to OnPlayListener. A later
 * partial bind with "addVideoView" hides the row's overlays and posts a VideoAttachEvent on the
 * default EventBus. "removeVideoView" and "removeVideoViewComplete" bring the overlays back and
 * detach and release the player instance, "restoreVideoView" only brings them back, and "refresh"
 * rebinds the data.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.event.VideoAttachEvent;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveViewBinder extends me.drakeet.multitype.c {

    /**
     * May be null, and onPlay then does nothing.
     */
    private OnPlayListener listener;

    public LiveViewBinder(OnPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public final RecyclerView.w a(LayoutInflater inflater, ViewGroup parent) {
        return new VideoViewHolder(inflater.inflate(R.layout.list_item_live_news, parent, false));
    }

    /**
     * Full binds and the "refresh" payload both go through bindData, so they set the text, cover
     * and icon the same way.
     */
    @Override
    public final void a(RecyclerView.w viewHolder, Object bean) {
        bindData((VideoViewHolder) viewHolder, (NewsBean) bean);
    }

    /**
     * Each payload is cast to String, so a non-String payload throws ClassCastException. All
     * payloads in the list are applied in order, and an unknown string matches no case and is
     * ignored. For example, ["removeVideoView", "refresh"] first shows the overlays and releases
     * the player, then rebinds the cover and text.
     */
    @Override
    public final void a(RecyclerView.w viewHolder, Object itemObject, List payloads) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        NewsBean item = (NewsBean) itemObject;
        if (payloads.size() > 0) {
            for (Object payload : payloads) {
                String payloadStr = (String) payload;
                switch (payloadStr) {
                    //隐藏条目自身的标题、播放按钮和底部信息，给播放器视图让位
                    case "addVideoView":
                        // The four overlay views are hidden together so that the video layout is
                        // left clear for the player.
                        holder.tvVideoTitle.setVisibility(View.GONE);
                        holder.ivPlayStatus.setVisibility(View.GONE);
                        holder.clBottom.setVisibility(View.GONE);
                        holder.tvLiveStatus.setVisibility(View.GONE);

                        //发送当前位置和视频容器
                        VideoAttachEvent videoAttachEvent = new VideoAttachEvent();
                        // The event carries holder.d() in container and the row's videoLayout in
                        // view.
                        videoAttachEvent.container = holder.d();
                        videoAttachEvent.view = holder.videoLayout;
                        EventBus.getDefault().post(videoAttachEvent);
                        break;
                    //恢复条目视图并移除播放器视图
                    case "removeVideoView":
                        holder.tvVideoTitle.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setVisibility(View.VISIBLE);
                        holder.clBottom.setVisibility(View.VISIBLE);
                        holder.tvLiveStatus.setVisibility(View.VISIBLE);
                        // This case differs from "removeVideoViewComplete" only in the icon: play
                        // here, reset there.
                        holder.ivPlayStatus.setImageResource(R.drawable.ic_video_status_play);
                        //把播放器视图从其父容器中移除
                        if (MCPlayerView.getInstance().getParent() != null) {
                            ((ViewGroup) (MCPlayerView.getInstance().getParent())).removeView(MCPlayerView.getInstance());
                            // The player is removed and released only while it has a parent; a
                            // detached player is left as it is.
                            MCPlayerView.getInstance().release();
                        }
                        break;

                    case "removeVideoViewComplete":
                        holder.tvVideoTitle.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setVisibility(View.VISIBLE);
                        holder.clBottom.setVisibility(View.VISIBLE);
                        holder.tvLiveStatus.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setImageResource(R.drawable.ic_video_status_reset);
                        //把播放器视图从其父容器中移除
                        if (MCPlayerView.getInstance().getParent() != null) {
                            ((ViewGroup) (MCPlayerView.getInstance().getParent())).removeView(MCPlayerView.getInstance());
                            MCPlayerView.getInstance().release();
                        }
                        break;

                    // Shows the overlays and resets the play icon without touching the player
                    // view.
                    case "restoreVideoView":
                        holder.tvVideoTitle.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setVisibility(View.VISIBLE);
                        holder.tvLiveStatus.setVisibility(View.VISIBLE);
                        holder.clBottom.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setImageResource(R.drawable.ic_video_status_play);
                        break;
                    case "refresh":
                        bindData(holder, item);
                        break;
                }
            }
        } else {
            // An empty payload list goes to the base class.
            super.a(holder, item, payloads);
        }
    }

    /**
     * Resets the play icon, so a recycled row does not keep the reset icon from
     * "removeVideoViewComplete"; it does not change overlay visibility.
     */
    private static void bindData(VideoViewHolder holder, NewsBean item) {
        holder.mcCover.setImageURI(item.getCoverUrl());
        holder.tvVideoTitle.setText(item.getTitle());
        holder.ivPlayStatus.setImageResource(R.drawable.ic_video_status_play);
        holder.tvAnchorName.setText(item.getAnchorName());
        // Only live status 1 shows the live text in a fixed color; any other value shows the
        // not-started text in the default text color.
        if (item.getLiveStatus() == 1) {
            holder.tvLiveStatus.setText("正在直播");
            holder.tvLiveStatus.setTextColor(Color.parseColor("#41F3AE"));
        } else {
            holder.tvLiveStatus.setText("未开播");
            holder.tvLiveStatus.setTextColor(holder.a.getContext().getResources().getColor(R.color.default_text_color));
        }
    }

    /**
     * Its fields are the ones that LiveViewBinder$VideoViewHolder_ViewBinding assigns and clears.
     */
    class VideoViewHolder extends RecyclerView.w {
        @BindView(R.id.mc_cover)
        MCImageView mcCover;
        @BindView(R.id.video_layout)
        ConstraintLayout videoLayout;
        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;
        @BindView(R.id.tv_anchor_name)
        TextView tvAnchorName;
        @BindView(R.id.tv_live_status)
        TextView tvLiveStatus;
        @BindView(R.id.iv_play_status)
        ImageView ivPlayStatus;
        @BindView(R.id.cl_bottom)
        ConstraintLayout clBottom;

        VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.a(this, itemView);
        }

        /**
         * Package-private so that the binding class in the same package can call it.
         */
        @OnClick({R.id.iv_play_status})
        void onPlay(View view) {
            if (listener != null) {
                listener.onPlay(d());
            }
        }
    }

    public interface OnPlayListener {
        void onPlay(int position);
    }
}
