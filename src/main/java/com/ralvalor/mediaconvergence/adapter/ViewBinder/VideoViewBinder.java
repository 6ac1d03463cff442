/*
 * Binds NewsBean video rows: cover, title, play count, play status icon, like and share counters,
 * uploader avatar and name, follow state and duration. A full bind runs bindData, while payload
 * binds apply named actions that switch the row between its cover state and hosting the shared
 * MCPlayerView singleton, which is detached and released when a row leaves playback. Attaching is
 * not done here; the row posts a VideoPlayEvent with its position and container for a subscriber
 * to act on. Row, like and share taps go to VideoActionListener by adapter position, and an avatar
 * tap opens PersonalHomepageActivity.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.PersonalHomepageActivity;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.util.CountFormatter;
import com.ralvalor.mediaconvergence.common.util.TimeFormatter;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.ralvalor.mediaconvergence.event.VideoPlayEvent;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class VideoViewBinder extends ItemViewBinder<NewsBean, VideoViewBinder.VideoViewHolder> {

    private VideoActionListener listener;
    public VideoViewBinder(VideoActionListener listener){
        this.listener = listener;
    }

    @Override
    public final VideoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VideoViewHolder(inflater.inflate(R.layout.list_item_video_news, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull VideoViewHolder holder, @NonNull NewsBean item) {
        bindData(holder, item);
    }

    @Override
    public final void onBindViewHolder(@NonNull VideoViewHolder holder, @NonNull NewsBean item, @NonNull List payloads) {
        // An empty payload list means a full rebind, which the super call routes to the
        // two-argument onBindViewHolder and so to bindData.
        if(payloads.size() > 0){
            // Payloads are cast to String, so every payload sent to this binder must be a String;
            // several payloads are applied one after another in list order.
            for(String actionType : (List<String>)payloads){
                switch (actionType) {
                    case "refresh":
                        bindData(holder, item);
                        break;
                    // Ends playback in this row: the title and play icon return, and the shared
                    // player is removed from whatever parent holds it and released. The parent
                    // check skips the player entirely when it is not attached anywhere.
                    case "removeVideoView":
                        holder.tvVideoTitle.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setImageResource(R.drawable.ic_video_status_play);
                        if(MCPlayerView.getInstance().getParent() != null) {
                            ((ViewGroup) MCPlayerView.getInstance().getParent()).removeView(MCPlayerView.getInstance());
                            MCPlayerView.getInstance().release();
                        }
                        break;
                    // Hides the title and status icon and leaves attaching the player to the
                    // VideoPlayEvent subscriber, which receives this row's videoLayout as the
                    // container.
                    case "addVideoView":
                        holder.tvVideoTitle.setVisibility(View.GONE);
                        holder.ivPlayStatus.setVisibility(View.GONE);
                        VideoPlayEvent attachEvent = new VideoPlayEvent();
                        attachEvent.position = holder.getAdapterPosition();
                        attachEvent.container = holder.videoLayout;
                        EventBus.getDefault().post(attachEvent);
                        break;
                    // Same detach and release as removeVideoView, but the status icon switches to
                    // the reset drawable instead of the play one.
                    case "removeVideoViewComplete":
                        holder.tvVideoTitle.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setImageResource(R.drawable.ic_video_status_reset);
                        if(MCPlayerView.getInstance().getParent() != null) {
                            ((ViewGroup) MCPlayerView.getInstance().getParent()).removeView(MCPlayerView.getInstance());
                            MCPlayerView.getInstance().release();
                        }
                        break;
                    // Restores the cover state without touching the player.
                    case "restoreVideoView":
                        holder.tvVideoTitle.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setVisibility(View.VISIBLE);
                        holder.ivPlayStatus.setImageResource(R.drawable.ic_video_status_play);
                        break;
                    default:
                        break;
                }
            }
        }else {
            super.onBindViewHolder(holder, item, payloads);
        }
    }

    private static void bindData(VideoViewHolder holder, NewsBean entity){
        holder.mcCover.setImageURI(entity.getCoverUrl());
        holder.tvVideoTitle.setText(entity.getTitle());
        holder.tvVideoTitle.setVisibility(View.VISIBLE);
        // A play count of zero hides the counter instead of showing 0.
        if(entity.getPlayCount() == 0){
            holder.tvPlayCount.setVisibility(View.GONE);
        } else {
            holder.tvPlayCount.setVisibility(View.VISIBLE);
            holder.tvPlayCount.setText(String.valueOf(entity.getPlayCount()));
        }
        holder.ivPlayStatus.setImageResource(R.drawable.ic_video_status_play);
        holder.ivPlayStatus.setVisibility(View.VISIBLE);
        // Zero likes shows the like string; any other count goes through
        // CountFormatter.abbreviateCount with the w unit.
        holder.tvLikeCount.setText(entity.getLikeCount() == 0 ?
                holder.itemView.getContext().getString(R.string.like): CountFormatter.abbreviateCount(entity.getLikeCount(), "w"));
        // Items of type 4 hide the like counter entirely.
        if(entity.getType() == 4){
            holder.tvLikeCount.setVisibility(View.GONE);
        } else {
            holder.tvLikeCount.setVisibility(View.VISIBLE);
        }
        // Selected only when isLike equals 1; any other value leaves it unselected.
        holder.tvLikeCount.setSelected(entity.getIsLike() == 1);
        holder.upAvatar.setImageURI(entity.getUserAvatar());
        holder.upName.setText(entity.getUserName());
        // isFollow of 1 shows the followed text in gray; any other value shows the follow prompt
        // in orange.
        if(entity.getIsFollow() == 1){
            holder.tvFollow.setText(R.string.followed);
            holder.tvFollow.setTextColor(Color.parseColor("#666666"));
        } else {
            holder.tvFollow.setText(R.string.follow);
            holder.tvFollow.setTextColor(Color.parseColor("#F7865A"));
        }
        // The duration is multiplied by 1000 before formatting, so 75 is passed as 75000.
        holder.tvPlayDuration.setText(TimeFormatter.formatDuration(entity.getVideoDuration() * 1000));
        // The avatar listener is replaced on every bind so it always captures the current entity's
        // user id.
        holder.upAvatar.setOnClickListener(v-> openHomepage(holder, entity, v));
    }

    /**
     * Starts the homepage from the row's context, passing the item's user id under the userId
     * extra.
     */
    private static void openHomepage(VideoViewHolder holder, NewsBean item, View v){
        Intent intent = new Intent();
        intent.setClass(holder.itemView.getContext(), PersonalHomepageActivity.class);
        intent.putExtra("userId", item.getUserId());
        holder.itemView.getContext().startActivity(intent);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.video_layout)
        ConstraintLayout videoLayout;
        @BindView(R.id.mc_cover)
        MCImageView mcCover;
        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;
        @BindView(R.id.tv_play_count)
        TextView tvPlayCount;
        @BindView(R.id.tv_share_count)
        TextView tvShareCount;
        @BindView(R.id.tv_like_count)
        TextView tvLikeCount;
        @BindView(R.id.iv_play_status)
        ImageView ivPlayStatus;
        @BindView(R.id.up_avatar)
        MCImageView upAvatar;
        @BindView(R.id.tv_up_name)
        TextView upName;
        @BindView(R.id.tv_follow)
        TextView tvFollow;
        @BindView(R.id.tv_play_duration)
        TextView tvPlayDuration;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClicked);
        }

        /**
         * Click handlers read the adapter position at click time and do nothing when no listener
         * was given.
         */
        private void onItemClicked(View view){
            if(listener != null){
                listener.onItemClick(getAdapterPosition());
            }
        }

        @OnClick(value = {R.id.tv_share_count})
        void onShareClick(View view){
            if(listener != null){
                listener.onShareClick3(getAdapterPosition());
            }
        }

        @OnClick(value = {R.id.tv_like_count})
        void onLikeClick(View view){
            if(listener != null){
                listener.onLikeClick3(getAdapterPosition());
            }
        }
    }

    /**
     * Each callback receives an adapter position, which is RecyclerView.NO_POSITION when the row
     * has no current position in the adapter.
     */
    public interface VideoActionListener{
        void onItemClick(int position);
        void onLikeClick3(int position);
        void onShareClick3(int position);
    }
}
