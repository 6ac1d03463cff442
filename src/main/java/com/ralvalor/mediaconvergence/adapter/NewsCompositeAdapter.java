/*
 * Adapter whose items are all MutiItem. Type 21 holds a list of short videos shown in a nested
 * horizontal LikesShortVideoAdapter; any other type holds one NewsBean shown as a video card. Taps
 * in the nested list and on the "all" link start PlayVideoActivity or ShortVideoActivity, with
 * extras that depend on plainTitle. Inline playback runs through startPlayback and stopPlayback,
 * which send string payloads via notifyItemChanged. bindWithPayloads then toggles the play button,
 * detaches the shared MCPlayerView, or posts a VideoPlayEvent so a subscriber can attach the
 * player to the card's container. playingPosition carries the state between those calls.
 */
package com.ralvalor.mediaconvergence.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.PlayVideoActivity;
import com.ralvalor.mediaconvergence.activity.ShortVideoActivity;
import com.ralvalor.mediaconvergence.bean.MutiItem;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.SpaceItemDecoration;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.ralvalor.mediaconvergence.event.VideoPlayEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public final class NewsCompositeAdapter extends BaseRecyclerAdapter {
    LikesShortVideoAdapter likesShortVideoAdapter = null;
    /**
     * Prefixes and highlights the short-video row title. When plainTitle is false it is also
     * passed on as the "search" extra.
     */
    public String keyword = "";

    /**
     * Adapter position of the card that currently holds the player, or -1 when none does.
     * startPlayback reads it to restore the previous card.
     */
    public int playingPosition = -1;

    public NewsCompositeAdapter(Context context) {
        this(context, true);
    }

    /**
     * Shows the empty view only when there are no items, so calling it after data has arrived
     * leaves the list visible.
     */
    public final void showEmptyStatus(String msg) {
        if (dataList.size() == 0) {
            statusLayout.showEmpty(msg);
            showStatusView();
        }
    }

    /**
     * plainTitle true shows plain titles and sends "from" 1001. plainTitle false renders
     * highlighted search titles, sends 1003 and forwards keyword.
     */
    public NewsCompositeAdapter(Context context, boolean plainTitle) {
        super(context);
        this.plainTitle = plainTitle;
        statusLayout = new StatusLayout(context);
        setStatusView(statusLayout);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every type other than 21 gets a video card, which matches the else branch of
        // bindMutiItem.
        if (viewType == 21) {
            return new ShortVideoViewHolder(inflate(R.layout.list_item_likes_news_short_video, parent));
        } else {
            return new VideoViewHolder(inflate(R.layout.list_item_like_news_video, parent));
        }
    }

    private void bindMutiItem(BaseViewHolder holder, MutiItem item) {
        if (item.getType() == 21) {
            final ShortVideoViewHolder vh = (ShortVideoViewHolder) holder;
            List shortVideoList = (List) item.getData();

            // A new nested adapter is built on every bind. Its setItems appends the trailing more
            // tile to this item's own list.
            LikesShortVideoAdapter adapter = new LikesShortVideoAdapter(context);
            adapter.setItems(shortVideoList);

            String search = TextUtils.isEmpty(keyword) ? "" : (keyword + "-");
            // Example: keyword "cat" puts "cat-" before the label, and the span below colors
            // indices 0 to 3, which covers the keyword but not the dash. An empty keyword gives
            // the bare label with no span.
            String txt = String.format(Locale.getDefault(), "%s小视频", search);
            SpannableStringBuilder builder = new SpannableStringBuilder(txt);
            if (!TextUtils.isEmpty(keyword)) {
                builder.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                        0, keyword.toCharArray().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            vh.tvTip.setText(builder);

            // The layout manager and spacing decoration are set only while this RecyclerView
            // has no decoration. Rebinding a view therefore does not stack
            // decorations.
            if (vh.recyclerView.getItemDecorationCount() == 0) {
                vh.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                vh.recyclerView.addItemDecoration(new SpaceItemDecoration(context, 3, 0));
                lastRecyclerView = vh.recyclerView;
            }
            // The adapter is replaced on every bind, even though the layout manager and decoration
            // are set only the first time.
            vh.recyclerView.setAdapter(adapter);

            // Taps in the nested list go to onItemClick with this row's adapter captured, so the
            // tapped position is looked up in that row's own data.
            adapter.onItemClickListener = (recyclerAdapter, view, position) -> NewsCompositeAdapter.this.onItemClick(adapter, recyclerAdapter, view, position);
            adapter.notifyDataSetChanged();
        } else {
            final VideoViewHolder vh = (VideoViewHolder) holder;
            NewsBean videoItem = (NewsBean) item.getData();
            if (!plainTitle) {
                // Search titles mark matches with em tags. These are rewritten to a font tag that
                // Html.fromHtml understands, so matches show in #FC4C27.
                String strHtml = videoItem.getSearchTitle().replaceAll("<em>","<font color=\"#FC4C27\">").replaceAll("</em>", "</font>");
                vh.tvVideoTitle.setText(Html.fromHtml(strHtml));
            } else {
                vh.tvVideoTitle.setText(videoItem.getTitle());
            }
            vh.videoCover.setImageURI(videoItem.getCoverUrl());
        }
    }

    private void onItemClick(LikesShortVideoAdapter likesShortVideoAdapter,
                             BaseRecyclerAdapter recyclerAdapter, View view, int position) {
        // The trailing tile (id -1) opens the full short-video screen instead of a single video.
        NewsBean newsBean = (NewsBean) likesShortVideoAdapter.getItem(position);
        if (newsBean.getId() == -1) {
            openShortVideo();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, PlayVideoActivity.class);
            // The list sent drops the last element, the more tile. With three videos plus the
            // tile, subList(0, 3) sends only the three videos. This relies on setItems having
            // appended the tile.
            intent.putParcelableArrayListExtra("list", new ArrayList<>(likesShortVideoAdapter.dataList.subList(0, likesShortVideoAdapter.getDataCount() - 1)));
            intent.putExtra("id", newsBean.getId());
            intent.putExtra("from", plainTitle ? 1001 : 1003);
            if (!plainTitle) {
                intent.putExtra("search", keyword);
            }
            intent.putExtra("page", 2);
            context.startActivity(intent);
        }
    }

    @Override protected void bindItem(com.ralvalor.mediaconvergence.adapter.BaseViewHolder holder, Object data) {
        MutiItem mutiItem = (MutiItem) data;
        bindMutiItem(holder, mutiItem);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Every bind goes through the payload path. An empty payload list falls back to the base
        // full bind.
        bindWithPayloads((com.ralvalor.mediaconvergence.adapter.BaseViewHolder) holder, position, payloads);
    }

    @Override
    public final void bindWithPayloads(BaseViewHolder holder,int position, List payloads) {
        // Payloads are handled only for video cards. A short-video row that receives payloads is
        // left unchanged, and unknown payload strings are ignored.
        if (payloads.size() > 0) {
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder vh = (VideoViewHolder) holder;
                for (Object s : payloads) {
                    switch ((String) s) {
                        case "removeVideoView":
                            vh.ivPlayBtn.setVisibility(View.VISIBLE);
                            // MCPlayerView is a single shared view, so it is removed from whatever
                            // parent holds it, not necessarily this card, and then released.
                            if (MCPlayerView.getInstance().getParent() != null) {
                                ViewGroup parent = (ViewGroup) MCPlayerView.getInstance().getParent();
                                parent.removeView(MCPlayerView.getInstance());
                                MCPlayerView.getInstance().release();
                            }
                            break;

                        case "addVideoView":
                            vh.ivPlayBtn.setVisibility(View.GONE);
                            // The card only supplies its position and container. Attaching the
                            // player is left to whoever subscribes to VideoPlayEvent.
                            VideoPlayEvent event = new VideoPlayEvent();
                            event.position = vh.getAdapterPosition();
                            event.container = vh.videoLayout;
                            EventBus.getDefault().post(event);
                            break;

                        case "restoreVideoView":
                            // Only the play button is shown again. The player view is not detached
                            // here.
                            vh.ivPlayBtn.setVisibility(View.VISIBLE);
                            break;

                        case "refresh":
                            // Rebinds the card from its current data without a full
                            // onBindViewHolder pass.
                            MutiItem item = (MutiItem) getItem(position);
                            bindMutiItem(vh, item);
                            break;
                    }
                }
            }
        } else {
            super.bindWithPayloads(holder, position, payloads);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // With no data the base type is returned, so getItem is never called on an empty list.
        if (getDataCount() > 0) {
            MutiItem item = (MutiItem) getItem(position);
            return item.getType();
        } else {
            return super.getItemViewType(position);
        }
    }

    final void openShortVideo() {
        Intent intent = new Intent();
        intent.setClass(context, ShortVideoActivity.class);
        intent.putExtra("from", plainTitle ? 1001 : 1003);
        if (!plainTitle) {
            intent.putExtra("search", keyword);
        }
        context.startActivity(intent);
    }

    public interface OnStartPlayListener {
        void onStartPlay(int position);
    }

    public OnStartPlayListener listener;

    /**
     * Example: with card 2 playing, startPlayback(5) sends restoreVideoView to 2 and addVideoView
     * to 5, then records 5. The field is updated last so the old position is still known when the
     * restore is sent.
     */
    public final void startPlayback(int playingPosition) {
        if (this.playingPosition != -1) {
            notifyItemChanged(this.playingPosition, "restoreVideoView");
        }
        notifyItemChanged(playingPosition, "addVideoView");
        this.playingPosition = playingPosition;
    }

    /**
     * Uses the position it is given rather than the field. Afterwards no card is recorded as
     * playing.
     */
    public final void stopPlayback(int playingPosition) {
        notifyItemChanged(playingPosition, "removeVideoView");
        this.playingPosition = -1;
    }

    class VideoViewHolder extends BaseViewHolder {
        VideoViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ivPlayBtn.setOnClickListener(this::onPlayClick);
        }

        @BindView(R.id.video_cover)
        MCImageView videoCover;

        @BindView(R.id.iv_play_btn)
        ImageView ivPlayBtn;

        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;

        @BindView(R.id.video_layout)
        ConstraintLayout videoLayout;

        /**
         * Only reports the adapter position to the listener. Nothing happens when no listener is
         * set.
         */
        private void onPlayClick(View view) {
            if (listener != null) {
                listener.onStartPlay(getAdapterPosition());
            }
        }
    }

    private boolean plainTitle;

    private RecyclerView lastRecyclerView;

    class ShortVideoViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_tip)
        TextView tvTip;

        @BindView(R.id.tv_all)
        TextView tvAll;

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        ShortVideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The "all" link opens the same short-video screen as the trailing more tile.
            tvAll.setOnClickListener(this::onMoreClick);
        }

        private void onMoreClick(View view) {
            openShortVideo();
        }
    }

    private StatusLayout statusLayout;
}
