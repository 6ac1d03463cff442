package com.ralvalor.mediaconvergence.activity;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.BrightnessVolumeController;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.ralvalor.mediaconvergence.event.FullScreenEvent;
import com.ralvalor.mediaconvergence.event.VideoPlayEvent;
import com.yunfan.player.widget.YfCloudPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen whose list rows play their video inline on the shared MCPlayerView: a row's
 * VideoPlayEvent puts the player into that row's container and plays the row's video; the end of
 * the video and leaving the screen reset the player through the subclass. Full screen moves the
 * player over the content in landscape, and back into its row in portrait.
 */
public abstract class BaseVideoListActivity extends BaseActivity {

    /**
     * The video of the row at position.
     */
    public abstract NewsBean getNewsBean(int position);

    /**
     * Stops the playing row and restores it.
     */
    public abstract void onPlayerReset();

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * The row container the player plays in.
     */
    private ViewGroup smallContainer;

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        if (MCPlayerView.getInstance().isFullScreen()) {
            onEvent(new FullScreenEvent());
        }
        if (MCPlayerView.getInstance().videoSet) {
            onPlayerReset();
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoPlayEvent playEvent) {
        NewsBean bean = getNewsBean(playEvent.position);
        ViewGroup container = playEvent.container;
        container.post(() -> play(container, bean));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FullScreenEvent event) {
        MCPlayerView player = MCPlayerView.getInstance();
        setOrientationMode(event.fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        if (event.fullScreen) {
            player.setFullScreenPlay();
            player.setVLHelper(new BrightnessVolumeController(this));
            ((ViewGroup) findViewById(android.R.id.content)).addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            player.setSmallScreenPlay();
            player.setVLHelper(null);
            smallContainer.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void play(ViewGroup container, NewsBean bean) {
        MCPlayerView player = MCPlayerView.getInstance();
        player.release();
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        container.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        smallContainer = container;
        player.setSmallScreenPlay();
        player.setTitle(bean.getTitle());
        player.setVideoPath(bean.getVideoPlayUrl());
        player.updateLoadingState(true, 1);
        player.setMCVideoPlayerListener(new MCPlayerView.MCVideoPlayerListener() {
            @Override
            public void onPlayerPrepared(YfCloudPlayer yfCloudPlayer) {
            }

            @Override
            public void onPlayCompleted() {
                if (player.isFullScreen()) {
                    onEvent(new FullScreenEvent());
                }
                onPlayerReset();
            }
        });
    }
}
