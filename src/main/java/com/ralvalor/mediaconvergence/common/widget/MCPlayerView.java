/*
 * Wraps a cloud video player kit in a self-inflated ConstraintLayout that adds a play/pause
 * button, two synchronized 0–100 seek bars, top and bottom tool bars, a loading/failure overlay
 * and gesture handling. Player callbacks drive the overlay through a small integer loadingState
 * and a surface counter, while onPrepared starts playback and a one-second main-thread timer that
 * moves the seek bars. Touches on the player go to a GestureDetector. In full-screen mode,
 * horizontal drags preview a seek position that is applied on finger-up, and vertical drags go to
 * the brightness/volume helper. Full-screen switching is only requested by posting a
 * FullScreenEvent on EventBus; the layout itself changes only when setFullScreenPlay or
 * setSmallScreenPlay is called.
 */
package com.ralvalor.mediaconvergence.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yunfan.player.widget.YfCloudPlayer;
import com.yunfan.player.widget.YfPlayerKit;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.event.FullScreenEvent;
import com.ralvalor.mediaconvergence.common.AnimationUtil;
import com.ralvalor.mediaconvergence.common.BrightnessVolumeController;
import com.ralvalor.mediaconvergence.common.ScrollState;
import com.ralvalor.mediaconvergence.common.util.AppContext;
import com.ralvalor.mediaconvergence.common.util.DisplayUtils;
import com.ralvalor.mediaconvergence.common.util.TimeFormatter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself for the kit's prepared, error, info and completion callbacks in initPlayer, so
 * those overrides below run on player events.
 */
public class MCPlayerView extends ConstraintLayout implements
        YfCloudPlayer.OnCompletionListener,
        YfCloudPlayer.OnErrorListener,
        YfCloudPlayer.OnInfoListener,
        YfCloudPlayer.OnPreparedListener {
    @BindView(R.id.yf_player_kit)
    public YfPlayerKit mYfPlayerKit;
    @BindView(R.id.iv_play)
    public ImageView mPlayView;
    /**
     * Overlay state used by updateLoadingState: 0 none, 1 or 2 animated loading (1 is stored as
     * 2), 3, 4 and 5 a failure image with a different message each.
     */
    public int loadingState;
    @BindView(R.id.bottom_tool_bar)
    ConstraintLayout mBottomToolBar;
    @BindView(R.id.top_tool_bar)
    ConstraintLayout mTopToolBar;
    @BindView(R.id.cl_voice)
    ConstraintLayout mVoiceLayout;
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.iv_full_screen)
    ImageView mFullScreenView;
    @BindView(R.id.iv_loading)
    ImageView mLoadingImageView;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.tv_loading_name)
    TextView mLoadingNameText;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.load_page)
    View loadPage;
    @BindView(R.id.iv_light_voice)
    ImageView ivLightVoice;
    @BindView(R.id.sb_video_progress)
    SeekBar sbVideoProgress;
    @BindView(R.id.tv_preview_time)
    TextView tvPreviewTime;
    @BindView(R.id.sb_bottom)
    SeekBar sbBottom;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    /**
     * Receives prepared and completion callbacks; release() sets it to null, so it must be set
     * again for the next video.
     */
    MCVideoPlayerListener playerListener;
    /**
     * Duration in milliseconds cached in onPrepared; it stays 0 until then, and every
     * progress-to-time conversion checks for 0 first.
     */
    int duration;
    @SuppressLint("StaticFieldLeak")
    private static MCPlayerView instance;
    /**
     * Optional; when null, vertical drags and the hide calls on tap or fling do nothing.
     */
    private BrightnessVolumeController voiceHelper;
    /**
     * When true, the next surfaceDestroyed only clears this flag and keeps surfaceCount and the
     * overlay as they are.
     */
    private boolean skipSurfaceReset;
    /**
     * Counts surface creations plus the first start reported through onInfo. Zero selects the
     * first-load branches in onError and onInfo and stops setVideoPath from showing the overlay.
     */
    private int surfaceCount = 0;
    private boolean pendingReset = false;
    private boolean controlsEnabled = true;
    private boolean topBarEnabled = true;
    private boolean playViewEnabled = false;
    /**
     * Set by setVideoPath and cleared by release(); onPrepared starts playback, the timer and the
     * listener call only while this is true.
     */
    public boolean videoSet = false;
    private boolean prepared = false;
    private int pendingSeek = 0;
    private boolean fullScreen = false;
    /**
     * Chooses the kit layout for landscape video in onPrepared: 0, 1 and 2 map to layouts 4, 1 and
     * 3; any other value leaves the layout unchanged.
     */
    int layoutMode = 1;
    /**
     * Gestures read this mode, while onFullScreenClick reads the separate fullScreen flag;
     * setFullScreenPlay and setSmallScreenPlay update both.
     */
    private VideoMode videoMode = VideoMode.SMALL_SCREEN;
    private List<Object> pendingObjects = new ArrayList<>();
    /**
     * Decides whether showTopBar shows the back button: false in small screen, true in full
     * screen.
     */
    private boolean controlsVisible = true;
    /**
     * Built in a field initializer, which runs after the super constructor has set the context and
     * before initView binds the views, so the callbacks below can only touch views once a touch
     * arrives.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        // Read once from the view configuration; a drag must move more than this many pixels from
        // its start before it counts as horizontal or vertical.
        private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Seek bar progress when the finger went down; horizontal drags add their offset to this
        // instead of to the live value.
        private int startProgress;

        @Override
        public boolean onDown(MotionEvent e) {
            if (controlsEnabled) {
                this.startProgress = sbVideoProgress.getProgress();
            }
            return controlsEnabled;
        }

        // A tap or a fling in full screen also closes the brightness/volume panel.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (videoMode == VideoMode.FULL_SCREEN && voiceHelper != null) {
                voiceHelper.hide();
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (videoMode == VideoMode.FULL_SCREEN && voiceHelper != null) {
                voiceHelper.hide();
            }
            return false;
        }

        // Locks a drag to one axis through scrollState: the first axis to pass the touch slop wins
        // until onPlayerTouch resets it to idle on finger-up. Only full-screen mode reacts to
        // either axis.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (!controlsEnabled) {
                return false;
            }
            float startX = e1.getX();
            float startY = e1.getY();
            float endX = e2.getX();
            float endY = e2.getY();
            float deltaX = endX - startX;
            float deltaY = endY - startY;
            float absDx = Math.abs(distanceX);
            float absDy = Math.abs(distanceY);
            // Compares the per-event distances to choose the axis, but compares the total offset
            // from the down point to the slop.
            if (absDx > absDy && (scrollState == ScrollState.SCROLL_IDLE || scrollState == ScrollState.SCROLL_HORIZONTAL)
                    && videoMode == VideoMode.FULL_SCREEN) {
                //水平滑动
                if (Math.abs(deltaX) > touchSlop) {
                    scrollState = ScrollState.SCROLL_HORIZONTAL;
                    // The cast applies to deltaX before the multiply, so a drag of the full screen
                    // width moves 10 points. Example: start 40, deltaX 540.7 on a 1080 px screen
                    // gives 40 + 540*10/1080 = 45, which is then clamped to 0–100.
                    int progress = startProgress + (int) deltaX * 10 / DisplayUtils.getScreenWidth();
                    if (progress < 0) {
                        progress = 0;
                    }
                    if (progress > 100) {
                        progress = 100;
                    }
                    sbVideoProgress.setProgress(progress);
                    sbBottom.setProgress(progress);
                    // Only shows a preview time here; the seek itself happens on finger-up in
                    // onPlayerTouch, which checks whether tvPreviewTime is visible. Example:
                    // progress 45 with duration 600000 previews 270000 ms.
                    if (duration != 0) {
                        if (tvPreviewTime.getVisibility() == GONE) {
                            tvPreviewTime.setVisibility(VISIBLE);
                        }
                        int time = progress * duration / 100;
                        tvPreviewTime.setText(TimeFormatter.formatDuration(time));
                    }
                    return true;
                }
            } else if (videoMode == VideoMode.FULL_SCREEN && voiceHelper != null
                    && (scrollState == ScrollState.SCROLL_IDLE || scrollState == ScrollState.SCROLL_VERTICAL)) {
                //垂直滑动
                if (Math.abs(deltaY) > touchSlop) {
                    // Passes the per-event distanceY on, so the helper adjusts step by step rather
                    // than from the drag's start point.
                    scrollState = ScrollState.SCROLL_VERTICAL;
                    voiceHelper.adjustByScroll(e2, distanceY);
                }
            }
            return false;
        }

        // Toggles the controls, using the play button's visibility as the current state; showing
        // also restarts the five-second auto-hide, hiding cancels it.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!controlsEnabled) return false;
            if (mPlayView.getVisibility() == GONE) {
                scheduleAutoHide();
                showControls();
            } else {
                hideControls();
                cancelAutoHide();
            }
            return true;
        }
    });
    /**
     * Current auto-hide countdown; scheduleAutoHide replaces it and cancelAutoHide disposes it.
     */
    private Disposable autoHideDisposable;
    /**
     * Latest progress timer subscription from onPrepared; release() disposes it through
     * cancelProgressTimer.
     */
    Disposable progressDisposable;
    /**
     * Reset to idle on each finger-up; while not idle, the progress timer leaves the seek bars
     * alone so a drag preview is not overwritten.
     */
    ScrollState scrollState = ScrollState.SCROLL_IDLE;
    /**
     * Shared by both seek bars; only the release of a drag acts, so progress changes set from code
     * never trigger a seek.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Restarts auto-hide, copies the new progress to the other bar and seeks, keeping the
        // target at least 5000 ms before the end. Example: duration 60000 at 100 gives 60000,
        // clamped to 55000.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            scheduleAutoHide();
            int progress = seekBar.getProgress();
            // Tells the two bars apart by view id; any bar other than sb_video_progress counts as
            // the bottom one.
            if (seekBar.getId() == R.id.sb_video_progress) {
                sbBottom.setProgress(progress);
            } else {
                sbVideoProgress.setProgress(progress);
            }
            if (duration != 0) {
                int time = progress * duration / 100;
                if (time > duration - 5000) {
                    time = duration - 5000;
                }
                seekTo(time);
            }
        }
    };

    public MCPlayerView(Context context) {
        super(context);
        initView();
    }

    public MCPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MCPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final boolean isFullScreen() {
        return videoMode == VideoMode.FULL_SCREEN;
    }

    /**
     * Lazily creates one view on the application context, with the class lock taken only while the
     * instance is still null.
     */
    public static MCPlayerView getInstance() {
        if (instance == null) {
            synchronized (MCPlayerView.class) {
                if (instance == null) {
                    instance = new MCPlayerView(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private boolean portrait;

    /**
     * Hands the helper the voice container, the level icon and the percent text, so the helper
     * draws into this view's own layout.
     */
    public void setVLHelper(BrightnessVolumeController helper) {
        this.voiceHelper = helper;
        if (voiceHelper != null) {
            voiceHelper.container = mVoiceLayout;
            voiceHelper.levelIcon = ivLightVoice;
            voiceHelper.percentText = tvProgress;
        }
    }

    /**
     * Order matters: the layout must be inflated and bound before initPlayer and the listeners
     * touch the bound fields. The initial auto-hide starts the controls visible for about five
     * seconds.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.mc_player_view_layout, this);
        ButterKnife.bind(this);
        initPlayer();
        scheduleAutoHide();
        mFullScreenView.setOnClickListener(this::onFullScreenClick);
        mBackView.setOnClickListener(this::onBackClick);
        sbVideoProgress.setOnSeekBarChangeListener(seekBarListener);
        sbBottom.setOnSeekBarChangeListener(seekBarListener);
        mPlayView.setOnClickListener(this::onPlayClick);
    }

    /**
     * Uses the fullScreen flag to decide the direction. Entering only swaps the icon and posts the
     * event, without changing videoMode, so the layout changes once setFullScreenPlay is called.
     */
    private void onFullScreenClick(View v) {
        if (fullScreen) {
            exitFullScreen();
        } else {
            mFullScreenView.setImageResource(R.drawable.ic_video_small_screen);
            FullScreenEvent fullScreenEvent = new FullScreenEvent();
            fullScreenEvent.fullScreen = true;
            EventBus.getDefault().post(fullScreenEvent);
        }
    }

    private void onBackClick(View v) {
        exitFullScreen();
    }

    /**
     * Chooses between pause and play from the kit's live playing state, not from the icon.
     */
    private void onPlayClick(View v) {
        if (mYfPlayerKit.isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Uses software decoding, routes the kit's touches to onPlayerTouch and tracks surface
     * lifecycle for the loading overlay logic.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initPlayer() {
        mYfPlayerKit.enableVideoSmoothing(true);
        mYfPlayerKit.setOnPreparedListener(this);
        mYfPlayerKit.setOnErrorListener(this);
        mYfPlayerKit.setOnInfoListener(this);
        mYfPlayerKit.setOnCompletionListener(this);
        mYfPlayerKit.setHardwareDecoder(false);
        mYfPlayerKit.setOnTouchListener(this::onPlayerTouch);
        mYfPlayerKit.setSurfaceCallBack(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Counts creations; a nonzero count later selects the buffering branches in
                // onError and onInfo.
                surfaceCount++;
                if (playerListener != null) {
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                if (playerListener != null) {
                }
            }

            // A destroy after a real surface resets the counter, marks loadingState 1 for the next
            // overlay and hides the overlay, unless skipSurfaceReset asks to skip this one pass.
            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (surfaceCount != 0) {
                    if (skipSurfaceReset) {
                        skipSurfaceReset = false;
                    } else {
                        surfaceCount = 0;
                        loadingState = 1;
                        updateLoadingState(false, 0);
                    }
                }
                if (playerListener != null) {
                }
            }
        });
    }

    /**
     * Feeds every event to the detector first, then finishes the gesture on finger-up. Returning
     * controlsEnabled consumes touches only while controls are enabled.
     */
    private boolean onPlayerTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // On finger-up, closes the full-screen helper panel, applies any pending horizontal
        // preview as a seek and unlocks the drag axis.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (videoMode == VideoMode.FULL_SCREEN && voiceHelper != null) {
                voiceHelper.hide();
            }
            // The preview is only visible after a horizontal drag with a known duration, so this
            // seek uses the progress that drag set, clamped like the seek bar path to 5000 ms
            // before the end.
            if (tvPreviewTime.getVisibility() == VISIBLE) {
                tvPreviewTime.setVisibility(GONE);
                int progress = sbVideoProgress.getProgress();
                int time = progress * duration / 100;
                if (time > duration - 5000) {
                    time = duration - 5000;
                }
                seekTo(time);
            }
            scrollState = ScrollState.SCROLL_IDLE;
        }
        return controlsEnabled;
    }

    /**
     * Resets the button to its play image so the next click calls play(), then notifies the
     * listener.
     */
    @Override
    public void onCompletion(YfCloudPlayer yfCloudPlayer) {
        mPlayView.setBackgroundResource(R.drawable.ic_video_status_play);
        if (playerListener != null) {
            playerListener.onPlayCompleted();
        }
    }

    /**
     * Only codes -110 and 200 change the overlay, and each depends on whether any surface or start
     * has been counted yet. Returning false leaves the kit's own error handling in place.
     */
    @Override
    public boolean onError(YfCloudPlayer yfCloudPlayer, int i, int i1) {
        switch (i) {
            case -1010:
            case -1007:
            case -1004:
                break;
            // Example: -110 before any surface shows state 4; after one, it shows the animated
            // loading state 2.
            case -110:
                if (surfaceCount == 0) {
                    updateLoadingState(true, 4);
                } else {
                    updateLoadingState(true, 2);
                }
                break;
            // Same pattern, with failure state 3 for a first load instead of 4.
            case 200:
                if (surfaceCount == 0) {
                    updateLoadingState(true, 3);
                } else {
                    updateLoadingState(true, 2);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Codes 702 and 3 hide the overlay, and code 701 shows it again with the stored state. The
     * first such event only bumps surfaceCount, so 701 is ignored until a surface or start has
     * been counted.
     */
    @Override
    public boolean onInfo(YfCloudPlayer yfCloudPlayer, int i, int i1) {
        switch (i) {
            // Stores state 2 so a later 701 shows the loading animation instead of an old failure.
            case 702:
                if (surfaceCount != 0) {
                    loadingState = 2;
                } else {
                    surfaceCount++;
                }
                updateLoadingState(false, 0);
                break;
            case 3:
                if (surfaceCount != 0) {
                    loadingState = 2;
                } else {
                    surfaceCount++;
                }
                updateLoadingState(false, 0);
                break;
            // Reuses loadingState, so after a failure (3, 4 or 5) this shows that failure again
            // rather than the spinner.
            case 701:
                if (surfaceCount != 0) {
                    updateLoadingState(true, loadingState);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Picks a video layout from the aspect ratio, then does the rest of its work only when a path
     * was set through setVideoPath.
     */
    @Override
    public void onPrepared(YfCloudPlayer yfCloudPlayer) {
        // A square video counts as portrait, because width equal to height passes this test.
        portrait = yfCloudPlayer.getVideoWidth() <= yfCloudPlayer.getVideoHeight();
        if (portrait) {
            mYfPlayerKit.setVideoLayout(0);
        } else {
            // Separate ifs rather than a switch; only the value of layoutMode picks the call.
            if (layoutMode == 0) {
                mYfPlayerKit.setVideoLayout(4);
            }
            if (layoutMode == 1) {
                mYfPlayerKit.setVideoLayout(1);
            }
            if (layoutMode == 2) {
                mYfPlayerKit.setVideoLayout(3);
            }
        }
        // Starts playback first, then the one-second timer, then caches duration, so the timer's
        // first tick after a second already sees it.
        if (videoSet) {
            play();
            // Ticks on the main thread so it can update views directly; the subscription is kept
            // in progressDisposable.
            Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            progressDisposable = disposable;
                        }

                        @Override
                        public void onNext(Object o) {
                            boolean playing = mYfPlayerKit.isPlaying();
                            // Skips the tick while dragging, paused, or with the loading overlay
                            // showing, so the bars do not jump during a gesture or while
                            // buffering.
                            boolean scrolling = scrollState != ScrollState.SCROLL_IDLE;
                            boolean loading = getLoadingViewVisibility() == VISIBLE;
                            if (!scrolling && playing && !loading) {
                                int currentPosition = getCurrentPosition();
                                // Converts position to a percentage, e.g. 30000 of 120000 ms gives
                                // 25; position 0 leaves the bars and text unchanged.
                                if (duration != 0) {
                                    if (currentPosition != 0) {
                                        sbBottom.setProgress(currentPosition * 100 / duration);
                                        sbVideoProgress.setProgress(currentPosition * 100 / duration);
                                        tvPlayTime.setText(String.format(Locale.getDefault(), "%s/%s",
                                                TimeFormatter.formatDuration(currentPosition),
                                                TimeFormatter.formatDuration(getDuration())));
                                    }
                                    if (playerListener != null) {
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            // From here on the seek paths can convert progress to time, since they check duration
            // for 0.
            duration = getDuration();
            tvPlayTime.setText(String.format(Locale.getDefault(), "%s/%s",
                    TimeFormatter.formatDuration(0L),
                    TimeFormatter.formatDuration(getDuration())));
            // Lets setPlayView show the play button from now on.
            prepared = true;
            if (playerListener != null) {
                playerListener.onPlayerPrepared(yfCloudPlayer);
            }
        }
    }

    /**
     * Shows the button and bottom bar, and the top bar only if enabled. Full screen hides the thin
     * bottom bar because sbVideoProgress is used there instead.
     */
    private void showControls() {
        mPlayView.setVisibility(VISIBLE);
        mBottomToolBar.setVisibility(VISIBLE);
        if (topBarEnabled) {
            showTopBar(controlsVisible);
        }
        // setThumbVisible would force sbBottom visible again, so the full-screen branch sets the
        // thumb alpha directly.
        if (videoMode == VideoMode.FULL_SCREEN) {
            sbBottom.setVisibility(GONE);
            sbBottom.getThumb().setAlpha(255);
        } else {
            setThumbVisible(true);
        }
    }

    private void showTopBar(boolean showBack) {
        mTopToolBar.setVisibility(VISIBLE);
        mBackView.setVisibility(showBack ? VISIBLE : GONE);
    }

    /**
     * Leaves sbBottom visible with a transparent thumb, because setThumbVisible always shows the
     * bar, so a thin progress line stays on screen.
     */
    private void hideControls() {
        mPlayView.setVisibility(GONE);
        mBottomToolBar.setVisibility(GONE);
        mTopToolBar.setVisibility(GONE);
        setThumbVisible(false);
    }

    public void setMCVideoPlayerListener(MCVideoPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Hiding clears the repeat tag on the loading image and hides all overlay views. Showing makes
     * them visible, then styles them for the given state and stores the state actually shown.
     */
    public final void updateLoadingState(boolean show, int state) {
        if (!show) {
            mLoadingImageView.setTag(R.id.frame_animation_repeat, false);
            mLoadingImageView.setVisibility(GONE);
            loadPage.setVisibility(GONE);
            mLoadingView.setVisibility(GONE);
        } else {
            // A state of -1 means reuse the stored loadingState.
            if (state == -1) {
                state = loadingState;
            }
            mLoadingImageView.setVisibility(VISIBLE);
            mLoadingNameText.setVisibility(VISIBLE);
            mLoadingView.setVisibility(VISIBLE);
            loadPage.setVisibility(VISIBLE);
            LinearLayout.LayoutParams imageLp;
            LinearLayout.LayoutParams textLp;
            // Any state not listed stores 0, but the overlay made visible above stays up with its
            // previous image and text.
            switch (state) {
                case 1:
                case 2:
                    // Loading states use a fixed 50 dp image and a frame animation that sets the
                    // repeat tag on the image; the text is set but hidden.
                    imageLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(50.0F), DisplayUtils.dpToPx(50.0F));
                    imageLp.gravity = Gravity.CENTER;
                    mLoadingImageView.setLayoutParams(imageLp);
                    AnimationUtil.startFrameAnimation(mLoadingImageView, () -> mLoadingImageView.setTag(R.id.frame_animation_repeat, true),
                            MCPlayerView::emptyAction);
                    mLoadingNameText.setText("正在加载中...");
                    mLoadingNameText.setVisibility(GONE);
                    // Both 1 and 2 are stored as 2, so a later 701 info event shows the animation.
                    loadingState = 2;
                    break;
                case 3:
                    // Failure states use a larger image in full screen (128×132 dp) than in small
                    // screen (90×92 dp); states 4 and 5 repeat this layout with a different
                    // message.
                    if (isFullScreen()) {
                        imageLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(128.0F), DisplayUtils.dpToPx(132.0F));
                    } else {
                        imageLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(90.0F), DisplayUtils.dpToPx(92.0F));
                    }
                    imageLp.gravity = Gravity.CENTER;
                    mLoadingImageView.setLayoutParams(imageLp);
                    mLoadingImageView.setBackgroundResource(R.drawable.video_loading_failed);
                    textLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    textLp.gravity = Gravity.CENTER;
                    mLoadingNameText.setLayoutParams(textLp);
                    mLoadingNameText.setText("加载视频失败，请切换线路重试");
                    mLoadingNameText.setVisibility(VISIBLE);
                    loadingState = 3;
                    break;
                case 4:
                    if (isFullScreen()) {
                        imageLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(128.0F), DisplayUtils.dpToPx(132.0F));
                    } else {
                        imageLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(90.0F), DisplayUtils.dpToPx(92.0F));
                    }
                    imageLp.gravity = Gravity.CENTER;
                    mLoadingImageView.setLayoutParams(imageLp);
                    mLoadingImageView.setBackgroundResource(R.drawable.video_loading_failed);
                    textLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    textLp.gravity = Gravity.CENTER;
                    mLoadingNameText.setLayoutParams(textLp);
                    mLoadingNameText.setText("网络不给力，请检查网络连接状态");
                    mLoadingNameText.setVisibility(VISIBLE);
                    loadingState = 4;
                    break;
                case 5:
                    if (isFullScreen()) {
                        imageLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(128.0F), DisplayUtils.dpToPx(132.0F));
                    } else {
                        imageLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(90.0F), DisplayUtils.dpToPx(92.0F));
                    }
                    imageLp.gravity = Gravity.CENTER;
                    mLoadingImageView.setLayoutParams(imageLp);
                    mLoadingImageView.setBackgroundResource(R.drawable.video_loading_failed);
                    textLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    textLp.gravity = Gravity.CENTER;
                    mLoadingNameText.setLayoutParams(textLp);
                    mLoadingNameText.setText("主播未开播");
                    mLoadingNameText.setVisibility(VISIBLE);
                    loadingState = 5;
                    break;
                default:
                    loadingState = 0;
                    break;
            }
        }
    }

    /**
     * The button's background follows the requested state: a pause image while playing, a play
     * image when paused, stopped or finished.
     */
    public final void play() {
        mYfPlayerKit.start();
        mPlayView.setBackgroundResource(R.drawable.ic_video_status_pause);
    }

    public final void pause() {
        mYfPlayerKit.pause();
        mPlayView.setBackgroundResource(R.drawable.ic_video_status_play);
    }

    public int getLoadingViewVisibility() {
        return mLoadingView.getVisibility();
    }

    /**
     * Stops the kit, clears videoSet and prepared so the play button hides and the next onPrepared
     * needs a new setVideoPath, stops both timers, zeroes the bars and drops the listener.
     */
    public final void release() {
        mYfPlayerKit.stopPlayback();
        videoSet = false;
        prepared = false;
        cancelAutoHide();
        cancelProgressTimer();
        sbBottom.setProgress(0);
        sbVideoProgress.setProgress(0);
        if (playerListener != null) {
            playerListener = null;
        }
    }

    /**
     * Cancels any running countdown, then hides the controls when five one-second ticks complete;
     * the ticks themselves do nothing.
     */
    private void scheduleAutoHide() {
        cancelAutoHide();
        Observable.interval(1, TimeUnit.SECONDS)
                .take(5L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        autoHideDisposable = disposable;
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        hideControls();
                        setThumbVisible(false);
                    }
                });
    }

    /**
     * Checks isDisposed so cancelling an already finished or cancelled countdown does nothing.
     */
    private void cancelAutoHide() {
        if (autoHideDisposable != null && !autoHideDisposable.isDisposed()) {
            autoHideDisposable.dispose();
        }
    }

    private void cancelProgressTimer() {
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
    }

    /**
     * Enabling restores the bars and, through setPlayView, a button sized for the current mode.
     * The top bar follows topBarEnabled and the back button follows controlsVisible. Disabling
     * hides everything, and the gesture callbacks read the same flag.
     */
    public void setVideoControlEnable(boolean enable) {
        controlsEnabled = enable;
        if (enable) {
            if (topBarEnabled) {
                mTopToolBar.setVisibility(VISIBLE);
                showTopBar(controlsVisible);
            } else {
                mTopToolBar.setVisibility(GONE);
            }
            setPlayView(true);
            sbBottom.setVisibility(VISIBLE);
            mBottomToolBar.setVisibility(VISIBLE);
        } else {
            mBottomToolBar.setVisibility(GONE);
            mTopToolBar.setVisibility(GONE);
            setPlayView(false);
            sbBottom.setVisibility(GONE);
        }
    }

    public void setTopBarEnable(boolean enable) {
        topBarEnabled = enable;
        if (enable) {
            mTopToolBar.setVisibility(VISIBLE);
        } else {
            mTopToolBar.setVisibility(GONE);
        }
    }

    /**
     * The button is sized first (55 dp in full screen, 39 dp otherwise) and shown only once both
     * this flag and prepared are true, so it stays hidden before onPrepared.
     */
    public void setPlayView(boolean enable) {
        playViewEnabled = enable;
        mPlayView.setVisibility(VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPlayView.getLayoutParams();
        layoutParams.width = layoutParams.height = DisplayUtils.dpToPx(isFullScreen() ? 55.0F : 39.0F);
        mPlayView.setLayoutParams(layoutParams);
        if (enable && prepared) {
            mPlayView.setVisibility(VISIBLE);
        } else {
            mPlayView.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * videoMode is set first so setVideoControlEnable sizes the play button for small screen. Its
     * controls are then hidden at once by hideControls, so small screen starts with only the thin
     * bar and the thumb hidden.
     */
    public void setSmallScreenPlay() {
        videoMode = VideoMode.SMALL_SCREEN;
        controlsVisible = false;
        setVideoControlEnable(true);
        hideControls();
        fullScreen = false;
        sbVideoProgress.setVisibility(GONE);
        mFullScreenView.setImageResource(R.drawable.ic_video_full_screen);
    }

    /**
     * Sets videoMode before enabling so the button gets its full-screen size and showControls
     * hides the thin bar; sbVideoProgress becomes the visible seek bar.
     */
    public void setFullScreenPlay() {
        videoMode = VideoMode.FULL_SCREEN;
        controlsVisible = true;
        setVideoControlEnable(true);
        showControls();
        fullScreen = true;
        sbVideoProgress.getThumb().setAlpha(255);
        sbVideoProgress.setVisibility(VISIBLE);
        mFullScreenView.setImageResource(R.drawable.ic_video_small_screen);
    }

    /**
     * Only swaps the icon and posts the event; videoMode and the fullScreen flag keep their values
     * until setSmallScreenPlay is called.
     */
    public final void exitFullScreen() {
        mFullScreenView.setImageResource(R.drawable.ic_video_full_screen);
        FullScreenEvent fullScreenEvent = new FullScreenEvent();
        fullScreenEvent.fullScreen = false;
        EventBus.getDefault().post(fullScreenEvent);
    }

    /**
     * Marks the path as set so onPrepared will start playback. If a surface already exists, the
     * overlay shows again with the stored state, such as 1 left by a destroyed surface.
     */
    public void setVideoPath(String url) {
        mYfPlayerKit.setVideoPath(url);
        videoSet = true;
        if (surfaceCount != 0) {
            updateLoadingState(true, loadingState);
        }
    }

    /**
     * Takes an absolute position in milliseconds, not seek bar progress.
     */
    public final void seekTo(int millisecond) {
        mYfPlayerKit.seekTo(millisecond);
    }

    private static void emptyAction() {
    }

    public int getCurrentPosition() {
        return mYfPlayerKit.getCurrentPosition();
    }

    public int getDuration() {
        return mYfPlayerKit.getDuration();
    }

    /**
     * Unlike setThumbVisible, this can hide the thin bar outright.
     */
    public void setProgressBar(boolean b) {
        sbBottom.setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * Always makes the bar visible; only the thumb's alpha changes, 255 to show and 0 to hide.
     */
    public final void setThumbVisible(boolean visible) {
        sbBottom.setVisibility(VISIBLE);
        if (visible) {
            sbBottom.getThumb().setAlpha(255);
        } else {
            sbBottom.getThumb().setAlpha(0);
        }
    }

    public void setHardwareDecoder(boolean enable) {
    }

    /**
     * onPlayerPrepared fires only for prepares that follow setVideoPath, and onPlayCompleted on
     * every completion while a listener is set.
     */
    public interface MCVideoPlayerListener {
        void onPlayerPrepared(YfCloudPlayer mediaPlayer);

        void onPlayCompleted();
    }

    /**
     * Gestures and sizes check only for FULL_SCREEN; every other value gets the small-screen
     * behaviour.
     */
    public enum VideoMode {
        FULL_SCREEN,
        SMALL_SCREEN,
        SHORT_VIDEO
    }
}
