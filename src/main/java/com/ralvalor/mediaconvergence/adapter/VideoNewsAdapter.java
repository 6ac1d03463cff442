/*
 * A position's row type follows from getItem. A position with a bean is a news or placeholder row.
 * A position past the data is the status row, which getItemCount adds only when the list is empty
 * and a message is set. Placeholder and status rows share StatusViewHolder, which reads
 * networkError at tap time. playingPosition tracks the playing row, and releaseVideo resets it
 * after detaching the player and sending "restoreVideoView".
 */
package com.ralvalor.mediaconvergence.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.util.CountFormatter;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.ralvalor.mediaconvergence.event.VideoPlayEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed: a row per NewsBean (title, cover with a play button for videos, like and share),
 * the placeholder NewsBean (id -1) as the "last seen here" row, and, while the list is empty, one
 * status row (empty message, or network error that retries on tap). String payloads drive the
 * shared MCPlayerView: "addVideoView" hands the row's video layout over in a VideoPlayEvent,
 * "restoreVideoView" shows the play button again, "refresh" binds the row again.
 */
public class VideoNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_PLACEHOLDER = 1;
    /**
     * Also given to any position past the data, which getItemCount allows only for the single
     * status row.
     */
    private static final int TYPE_STATUS = 2;

    public interface OnItemActionListener {
        void onPlayVideo(int position);

        void onLike(boolean like, int position);

        void onShare(int position);

        void onRetry();
    }

    /**
     * Positions passed to it come from getAdapterPosition at tap time.
     */
    public OnItemActionListener listener;
    /**
     * -1 means no row is playing.
     */
    public int playingPosition = -1;

    private final Context context;
    private List<NewsBean> dataList = new ArrayList<>();
    /**
     * The status row's text while the list is empty; null shows no status row.
     */
    private String statusMessage;
    /**
     * Set by showNetworkError and cleared by showEmpty; it picks the error look on bind and makes
     * the status row tappable.
     */
    private boolean networkError;

    public VideoNewsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NewsBean> list) {
        // statusMessage stays set, so if the list later becomes empty the last status row returns.
        dataList = list;
        notifyDataSetChanged();
    }

    public NewsBean getItem(int position) {
        if (position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    public void showEmpty(String message) {
        // A null message removes the status row, since getItemCount then returns the data size
        // only.
        statusMessage = message;
        networkError = false;
        notifyDataSetChanged();
    }

    public void showNetworkError() {
        statusMessage = context.getString(R.string.network_error);
        networkError = true;
        notifyDataSetChanged();
    }

    /**
     * Takes the shared player out of the playing row and releases it; the row shows its play
     * button again. With -1 (nothing playing here) the player is left alone.
     */
    public void releaseVideo(int position) {
        if (position == -1) {
            return;
        }
        MCPlayerView player = MCPlayerView.getInstance();
        // The player is one shared instance; it is detached first so the next row can add it to
        // its own container.
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        player.release();
        // A partial rebind with a payload: only the play button is shown again, and the rest of
        // the row is left as is.
        notifyItemChanged(position, "restoreVideoView");
        playingPosition = -1;
    }

    @Override
    public int getItemCount() {
        // Example: an empty list with a message gives 1, an empty list with null gives 0, and 5
        // beans give 5 whatever the message.
        if (dataList.isEmpty() && statusMessage != null) {
            return 1;
        }
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        NewsBean bean = getItem(position);
        if (bean == null) {
            return TYPE_STATUS;
        }
        return bean.getId() == -1 ? TYPE_PLACEHOLDER : TYPE_NEWS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_NEWS) {
            return new NewsViewHolder(inflater.inflate(R.layout.list_item_home_news, parent, false));
        }
        // Placeholder and status rows share this layout, and onBindViewHolder tells them apart.
        return new StatusViewHolder(inflater.inflate(R.layout.list_item_news_status, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            // News holders bind their bean; the rest are StatusViewHolder, shown as the
            // placeholder first, else as the error, else as the empty message.
            bindNews((NewsViewHolder) holder, dataList.get(position));
        } else if (getItemViewType(position) == TYPE_PLACEHOLDER) {
            ((StatusViewHolder) holder).statusLayout.showMessage(context.getString(R.string.home_last_seen));
        } else if (networkError) {
            ((StatusViewHolder) holder).statusLayout.showError();
        } else {
            ((StatusViewHolder) holder).statusLayout.showEmpty(statusMessage);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads, or on a status or placeholder row, the whole row is bound again.
        if (payloads.isEmpty() || !(holder instanceof NewsViewHolder)) {
            onBindViewHolder(holder, position);
            return;
        }
        NewsViewHolder vh = (NewsViewHolder) holder;
        for (Object payload : payloads) {
            // Payloads must be Strings or the cast throws ClassCastException. Unknown strings are
            // ignored, and several queued payloads run in order.
            switch ((String) payload) {
                case "addVideoView":
                    vh.ivPlay.setVisibility(View.GONE);
                    VideoPlayEvent event = new VideoPlayEvent();
                    // The event carries the row's current position and its video container to
                    // whatever subscribes to VideoPlayEvent.
                    event.position = vh.getAdapterPosition();
                    event.container = vh.videoLayout;
                    EventBus.getDefault().post(event);
                    break;
                case "restoreVideoView":
                    vh.ivPlay.setVisibility(View.VISIBLE);
                    break;
                case "refresh":
                    bindNews(vh, dataList.get(position));
                    break;
                default:
                    break;
            }
        }
    }

    private void bindNews(NewsViewHolder vh, NewsBean bean) {
        vh.tvTitle.setText(bean.getTitle());
        vh.ivCover.setImageURI(bean.getCoverUrl());
        // Only rows with a video get a play button.
        vh.ivPlay.setVisibility(TextUtils.isEmpty(bean.getVideoPlayUrl()) ? View.GONE : View.VISIBLE);
        vh.tvLike.setText(CountFormatter.abbreviateCount(bean.getLikeCount(), "w"));
        // This selected state is also what the like tap reads to choose the new state.
        vh.tvLike.setSelected(bean.getIsLike() == 1);
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final ViewGroup videoLayout;
        final MCImageView ivCover;
        final ImageView ivPlay;
        final TextView tvLike;

        NewsViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            videoLayout = itemView.findViewById(R.id.video_layout);
            ivCover = itemView.findViewById(R.id.iv_cover);
            ivPlay = itemView.findViewById(R.id.iv_play);
            tvLike = itemView.findViewById(R.id.tv_like);
            // Listeners are set once per holder, not on each bind.
            ivPlay.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPlayVideo(getAdapterPosition());
                }
            });
            tvLike.setOnClickListener(v -> {
                if (listener != null) {
                    // Sends the opposite of the shown state; the view itself changes only when the
                    // row is bound again.
                    listener.onLike(!tvLike.isSelected(), getAdapterPosition());
                }
            });
            itemView.findViewById(R.id.tv_share).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onShare(getAdapterPosition());
                }
            });
        }
    }

    /**
     * The placeholder and status rows; a tap on the placeholder or on the network error refreshes.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder {
        final StatusLayout statusLayout;

        StatusViewHolder(View itemView) {
            super(itemView);
            statusLayout = itemView.findViewById(R.id.status_layout);
            itemView.setOnClickListener(v -> {
                // A tap on the empty-message row does nothing. getItemViewType gives the holder's
                // current type, since a recycled holder can move between placeholder and status.
                if (listener != null && (networkError || getItemViewType() == TYPE_PLACEHOLDER)) {
                    listener.onRetry();
                }
            });
        }
    }
}
