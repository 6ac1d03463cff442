/*
 * Plays one video chosen by the "videoId" intent extra and shows its details, related videos and
 * comments, and also runs a watch-time task that earns coins. onCreate fetches the video's detail
 * and hands it to bindNewsData, which fills the header views, loads the player and zips the
 * related-video and comment requests into the shared items list behind the RecyclerView. Picking a
 * related row swaps currentNews and rebinds the same views. The countdown in taskDuration starts
 * in onResume, stops in onStop and restarts in full when another video is picked; when it runs out
 * the server is told the task is done. FullScreenEvent moves the single playerView between the
 * small frame and the activity's content root.
 */
package com.ralvalor.mediaconvergence.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yunfan.player.widget.YfCloudPlayer;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.event.FullScreenEvent;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.CommentViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.SmallCoverViewBinder;
import com.ralvalor.mediaconvergence.apiservice.CommonService;
import com.ralvalor.mediaconvergence.bean.CommentBean;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.TaskConfig;
import com.ralvalor.mediaconvergence.bean.TaskConfig_;
import com.ralvalor.mediaconvergence.common.BrightnessVolumeController;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.dialog.RewardDialogFragment;
import com.ralvalor.mediaconvergence.common.dialog.SendCommentDialogFragment;
import com.ralvalor.mediaconvergence.common.dialog.ShareDialog;
import com.ralvalor.mediaconvergence.common.util.ContentTextUtils;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;
import com.ralvalor.mediaconvergence.common.widget.ExpandableTextView;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.ralvalor.mediaconvergence.fragment.ReplyDetailsFragment;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most views come from ButterKnife bindings, but playerView is looked up by id and moved between
 * parents at run time, so it may be attached in a different place from where the layout first put
 * it.
 */
public class VideoPlayActivity extends BaseActivity {
    @BindView(R.id.smart_refresh_layout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.scroll_view) NestedScrollView scrollView;
    @BindView(R.id.cl_title) ConstraintLayout ctlTitle;
    @BindView(R.id.bottom_tool_bar) ConstraintLayout bottomToolBar;
    @BindView(R.id.ctl_reply) ConstraintLayout ctlReply;
    @BindView(R.id.fl_container) FrameLayout flContainer;
    @BindView(R.id.fl_video_layout) FrameLayout flVideoLayout;
    @BindView(R.id.ll_status_layout) TextView statusLayout;

    @BindView(R.id.tv_video_title) TextView tvVideoTitle;
    @BindView(R.id.video_intro_text_view) ExpandableTextView tvVideoIntroduction;
    @BindView(R.id.top_up_avatar) MCImageView topUpAvatar;
    @BindView(R.id.tv_top_up_name) TextView tvTopUpName;
    @BindView(R.id.tv_top_follow_status) ImageView tvTopFollowStatus;
    @BindView(R.id.tv_play_count) TextView tvPlayCount;
    @BindView(R.id.tv_create_time) TextView tvCreateTime;
    @BindView(R.id.tv_write_comment) TextView tvWriteComment;
    @BindView(R.id.tv_comment_count) TextView tvCommentCount;
    @BindView(R.id.iv_share) ImageView ivShare;
    @BindView(R.id.iv_like) ImageView ivLike;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.iv_replay) ImageView ivReplay;
    @BindView(R.id.video_cover) MCImageView videoCover;
    private ViewGroup contentView;
    private CommonService commonService;

    /**
     * Backs the adapter: related NewsBean rows first, then CommentBean rows. It is filled by
     * mergeNewsAndComments, submitComment and loadMoreComments, and click handlers index into it
     * by adapter position.
     */
    List<Object> items = new ArrayList<>();
    MultiTypeAdapter adapter;
    /**
     * The related list after capping; its size is the index where comments begin in items.
     */
    List<NewsBean> newsList;
    /**
     * Cap on how many related videos are shown.
     */
    private int pageSize = 5;
    private MCPlayerView playerView;
    /**
     * Set only while the player sits in the content root, so a non-fullscreen event can tell
     * "leave full screen" apart from "close the page".
     */
    private boolean isFullScreen = false;

    /**
     * Comment page last requested. bindNewsData sets it back to 1 and loadMoreComments advances
     * it.
     */
    private int commentPage = 1;
    private final int commentPageSize = 10;

    //当前正在播放的视频信息
    NewsBean currentNews;

    //任务相关信息
    private long taskDuration = 15; //任务计时时长
    /**
     * Holds the configured duration and task id that the countdown uses and reports.
     */
    TaskConfig taskConfig;

    //定时器任务
    private Disposable timerDisposable;

    /**
     * Gives this screen a black background behind the player.
     */
    @Override
    protected final int getBackgroundColor() {
        return ContextCompat.getColor(this, R.color.black);
    }

    /**
     * Turns swipe-to-go-back off for this screen.
     */
    @Override
    protected final boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_play);
        contentView = findViewById(android.R.id.content);
        // -1 means the extra is missing. The activity finishes before any binding or EventBus
        // registration takes place.
        int currentVideoId = getIntent().getIntExtra("videoId", -1);
        if (currentVideoId == -1) {
            finish();
            return;
        }
        ButterKnife.bind(this);
        // Needed for onEvent to receive FullScreenEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        playerView = findViewById(R.id.player_view);
        commonService = ApiClient.getInstance();

        // Only the "content" object of the response is parsed, on the io thread. The result is
        // delivered on the main thread and bound to the activity lifecycle.
        @SuppressWarnings({"CheckResult", "unchecked"})
        Observable<NewsBean> newsDetail = ApiClient.getInstance().obtainNewsDetail(currentVideoId, 1)
                .map(VideoPlayActivity::parseNewsDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject));

        newsDetail.subscribe(new JsonObserver<NewsBean>() {
            @Override
            public final void a_(NewsBean response) {
                super.a_(response);
                // currentNews has to be assigned before bindNewsData, which reads it on nearly
                // every line.
                currentNews = response;
                bindNewsData();
            }

            @Override
            public final void a(Throwable e) {
                super.a(e);
                showToast(e.getMessage());
                // With no detail nothing can be shown, so the page closes after the toast.
                finish();
            }
        });

        // Takes the first stored TaskConfig whose type is 1; its duration seeds the countdown.
        taskConfig = BoxStoreHolder.getBoxStore().boxFor(TaskConfig.class).query().equal(TaskConfig_.type, 1L).build().findFirst();
        taskDuration = taskConfig.getDuration();
    }

    /**
     * Turns the response's "content" object into a NewsBean; used as a map step so parsing stays
     * off the main thread.
     */
    private static NewsBean parseNewsDetail(JSONObject json) throws Exception {
        return JsonParser.parseObject(json.optJSONObject("content"), NewsBean.class);
    }

    /**
     * Called by SmallCoverViewBinder with an adapter position; the cast holds because news rows
     * come first in items. The timer restarts at the full duration before the rebind so the new
     * video gets a full count.
     */
    private void selectNews(int position) {
        startTaskTimer(true);

        currentNews = (NewsBean) items.get(position);
        bindNewsData();
    }

    /**
     * 合并新闻和评论数据
     *
     * @param newsJson     新闻列表的JSONObject对象
     * @param commentsJson 评论列表的JSONObject对象
     * @return 返回合并后的数据集合
     * @throws Exception
     */
    private List mergeNewsAndComments(JSONObject newsJson, JSONObject commentsJson) throws Exception {
        // Clearing first keeps a rebind for another video from adding rows on top of the old ones.
        items.clear();

        newsList = JsonParser.parseList(newsJson.optJSONArray("list"), NewsBean.class);
        if (newsList != null) {
            // Related videos are capped at pageSize, for example 8 returned gives the first 5.
            // News rows always come first and comments after them; the empty check in bindNewsData
            // and the insert in submitComment depend on this order.
            if (newsList.size() <= pageSize) {
                items.addAll(newsList);
            } else {
                newsList = newsList.subList(0, pageSize);
                items.addAll(newsList);
            }
        }

        // Comments go after the news rows.
        List<CommentBean> comments = JsonParser.parseList(commentsJson.optJSONArray("list"), CommentBean.class);
        items.addAll(comments);
        // Returns the shared list itself, not a copy; the subscriber reads items directly.
        return items;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Playback resumes only when the player already has a video set, so a start before the
        // detail arrives does nothing.
        if (playerView.videoSet) {
            playerView.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here lets onStart resume playback.
        playerView.pause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FullScreenEvent event) {
        // Full screen: landscape, then the player is detached, because a View may have only one
        // parent and addView would throw otherwise, and is then added to android.R.id.content over
        // the whole window.
        if (event.fullScreen) {
            isFullScreen = true;
            setOrientationMode(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            //播放器切换成全屏
            if (playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            playerView.setFullScreenPlay();
            // Brightness and volume control is attached only in full screen and cleared on leaving
            // it.
            playerView.setVLHelper(new BrightnessVolumeController(this));
            contentView.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // A non-fullscreen event while already small is taken as a request to close the page.
            if (isFullScreen) {
                isFullScreen = false;
                setOrientationMode(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                //播放器切换成小屏
                if (playerView.getParent() != null) {
                    ((ViewGroup) playerView.getParent()).removeView(playerView);
                }
                playerView.setSmallScreenPlay();
                playerView.setVLHelper(null);
                // Back in the small frame, filling it.
                flVideoLayout.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach before release so the view no longer hangs in a container once playback is gone.
        // The null checks cover the early finish in onCreate, where playerView is never looked up.
        if (playerView != null && playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        if (playerView != null) playerView.release();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_write_comment)
    public void onWriteComment(View v) {
        // Commenting needs both a logged-in user and a verified one; either check failing ends
        // here.
        if (!checkLogin()) {
            return;
        }
        if (!isUserVerified()) {
            return;
        }
        SendCommentDialogFragment dialogFragment = new SendCommentDialogFragment();
        // The dialog hands its text to submitComment.
        dialogFragment.editListener = (content, type) -> submitComment(content, type);
        dialogFragment.show(getSupportFragmentManager(), "");
    }

    @OnClick(R.id.iv_share)
    public void onShareClick(View v) {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setShareData(currentNews, 1, 0);
        shareDialog.show();
    }

    @OnClick(R.id.tv_comment_count)
    public void onCommentCountClick(View v) {
        // With the empty state showing, the target is its top plus the top of the RecyclerView's
        // parent, since both offsets are relative to their own containers inside the scroll view.
        if (statusLayout.getVisibility() == View.VISIBLE) {
            scrollView.scrollTo(0, statusLayout.getTop() + ((View) mRecyclerView.getParent()).getTop());
            return;
        }
        int videoItemSum = 0;
        int videoItemHeight = 0;

        // Comments start after newsList.size() news rows. The height of the child at index 1 is
        // used for each of them; if that child is absent the height is 0 and the scroll stops at
        // the list's top. Example: 5 rows of 200 px with a parent top of 900 gives 5 * 200 + 900 =
        // 1900.
        videoItemSum = newsList.size();
        if (items.size() > 0 && mRecyclerView.getChildAt(1) != null) {
            videoItemHeight = mRecyclerView.getChildAt(1).getHeight();
        }
        int dy = videoItemSum * videoItemHeight + ((View) mRecyclerView.getParent()).getTop();
        scrollView.scrollTo(0, dy);
    }

    @OnClick(R.id.iv_like)
    public void onLikeClick(View v) {
        // Sends 1 to like when isLike is 0 and 2 otherwise. The local flag and the icon flip only
        // after the response arrives.
        if (checkLogin()) {
            //点赞
            commonService.userLike(this.currentNews.getId(), currentNews.getIsLike() == 0 ? 1 : 2, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                    .subscribe(new JsonObserver<JSONObject>() {
                        @Override
                        public final void a_(JSONObject response) {
                            super.a_(response);
                            currentNews.setIsLike(currentNews.getIsLike() == 0 ? 1 : 0);
                            ivLike.setSelected(currentNews.getIsLike() == 1);
                        }

                        @Override
                        public final void a(Throwable e) {
                            super.a(e);
                            showToast(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Parses the "list" array of a comment page; used by loadMoreComments.
     */
    private static List parseComments(JSONObject json) throws Exception {
        return JsonParser.parseList(json.optJSONArray("list"), CommentBean.class);
    }

    @OnClick(R.id.iv_replay)
    void onReplyClick(View v) {
        // Hides the replay overlay shown on completion and plays again.
        ctlReply.setVisibility(View.GONE);
        playerView.play();
    }

    @OnClick(R.id.iv_page_back)
    void onBackClick(View v) {
        finish();
    }

    @OnClick({R.id.top_up_avatar, R.id.tv_top_up_name})
    public void enterPersonalHomePage(View v) {
        // Does nothing until the detail has loaded.
        if (currentNews == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, PersonalHomepageActivity.class);
        intent.putExtra("userId", currentNews.getUserId());
        startActivity(intent);
    }

    /**
     * 显示打赏对话框
     */
    @OnClick(R.id.iv_reward)
    public void showRewardDialog(View v) {
        // Rewarding requires login.
        if (!checkLogin()) {
            return;
        }

        RewardDialogFragment dialog = new RewardDialogFragment();
        dialog.rewardListener = new RewardDialogFragment.RewardListener() {
            @Override
            public final void onReward(int coin) {
                // Sends the chosen coins to the uploader of the current video (content type 1).
                // The dialog is dismissed only after the response, so on error it stays open
                // beside the toast.
                int userId = currentNews.getUserId();
                @SuppressWarnings("CheckResult")
                Observable<JSONObject> observable = ApiClient.getInstance().reward(coin, userId, 1, currentNews.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject));
                observable.subscribe(new JsonObserver<JSONObject>() {
                    @Override
                    public final void a_(JSONObject response) {
                        super.a_(response);
                        dialog.dismiss();
                        showToast("打赏成功");
                    }

                    @Override
                    public final void a(Throwable e) {
                        super.a(e);
                        showToast(e.getMessage());
                    }
                });
            }
        };
        // The dialog is given the cached coin balance to show.
        dialog.coinBalance = UserManager.getInstance().user.getCoinCount();
        dialog.show(getSupportFragmentManager(), "rewardDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Continues the countdown with whatever seconds are left; see startTaskTimer.
        startTaskTimer(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the countdown while hidden. taskDuration keeps the seconds that remain, so
        // onResume continues from there.
        cancelTaskTimer();
    }


    /**
     * With simulate true the count resets to the configured duration; with false it continues from
     * the remaining taskDuration. Example: duration 15, stopped after 6 ticks, leaves 9, and a
     * resume runs 9 more seconds.
     */
    private void startTaskTimer(boolean simulate) {
        if (simulate) {
            taskDuration = taskConfig.getDuration();
        }
        // 0 means the task for this video has already completed or is configured with no time, so
        // no timer starts; once it has completed, onResume never restarts it.
        if (taskDuration == 0) {
            return;
        }

        // Disposes any running timer first, so that only one countdown ever decrements
        // taskDuration.
        cancelTaskTimer();

        Log.d("test", "startTaskTimer :" + taskDuration);

        // One tick per second; take ends the stream after taskDuration ticks, which triggers
        // onComplete.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(taskDuration)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public final void onSubscribe(Disposable d) {
                        // Kept so cancelTaskTimer can stop this exact subscription.
                        timerDisposable = d;
                    }

                    @Override
                    public final void onError(Throwable e) {
                    }

                    @Override
                    public final void onComplete() {
                        // Reports the full configured duration, not the remaining count, with the
                        // current video and task id.
                        VideoPlayActivity activity = VideoPlayActivity.this;
                        final long duration = activity.taskConfig.getDuration();
                        ApiClient.getInstance().taskDone(1, (int) duration, currentNews.getId(),
                                taskConfig.getTaskId()).subscribeOn(Schedulers.io()).subscribe(new JsonObserver<JSONObject>() {
                            @Override
                            public final void a_(JSONObject json) {
                                super.a_(json);
                                // The balance in the response replaces the cached coin count. The
                                // first entry of "list" supplies the score and message passed to
                                // showCoinReward.
                                UserManager.getInstance().user.setCoinCount(json.optInt("coin"));

                                JSONArray arrayResults = json.optJSONArray("list");
                                if (arrayResults.length() > 0) {
                                    json = arrayResults.optJSONObject(0);
                                    activity.showCoinReward(json.optInt("score"), json.optString("suc_msg"));
                                }
                            }
                        });
                    }

                    @Override
                    public final void onNext(Long aLong) {
                        // Counting down here is what lets a paused timer resume from the remaining
                        // seconds.
                        taskDuration--;
                        Log.d("test", "onNext :" + aLong.intValue());
                    }
                });
    }

    /**
     * 取消定时器任务
     */
    private void cancelTaskTimer() {
        // A timer that has already completed or been disposed is left alone.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * Renders currentNews into every view, reloads the player and rebuilds the list from a fresh
     * page of data; it is called both on first load and when a related video is picked.
     */
    final void bindNewsData() {
        // Titles containing a link get clickable spans; the movement method is what makes those
        // spans respond to taps.
        if (!ContentTextUtils.containsLink(currentNews.getTitle())) {
            tvVideoTitle.setText(currentNews.getTitle());
        } else {
            CharSequence contentText = ContentTextUtils.buildLinkText(currentNews.getTitle());
            tvVideoTitle.setText(contentText);
            tvVideoTitle.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tvPlayCount.setText(String.format(Locale.getDefault(), "%d播放", currentNews.getPlayCount()));
        tvCreateTime.setText(currentNews.getCreatedTime());
        tvVideoIntroduction.setText(currentNews.getContent());

        topUpAvatar.setImageURI(currentNews.getUserAvatar());
        tvTopUpName.setText(currentNews.getUserName());
        // The follow icon's selected state mirrors isFollow == 1.
        tvTopFollowStatus.setSelected(currentNews.getIsFollow() == 1 ? true : false);
        tvTopFollowStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }

                // Sends 2 to unfollow when isFollow is 1 and 1 to follow otherwise, then flips the
                // local flag and icon after the response.
                ApiClient.getInstance().followUser(currentNews.getUserId(), currentNews.getIsFollow() == 1 ? 2 : 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                        .subscribe(new JsonObserver<JSONObject>() {
                            @Override
                            public final void a_(JSONObject response) {
                                super.a_(response);
                                currentNews.setIsFollow(currentNews.getIsFollow() == 1 ? 0 : 1);
                                tvTopFollowStatus.setSelected(currentNews.getIsFollow() == 1 ? true : false);
                            }

                            @Override
                            public final void a(Throwable e) {
                                super.a(e);
                                showToast(e.getMessage());
                            }
                        });
            }
        });

        // Clears the replay overlay left over from the previous video.
        if (ctlReply.getVisibility() == View.VISIBLE) {
            ctlReply.setVisibility(View.GONE);
        }

        // The old video is detached and released before the player is added back and given a new
        // path, so the previous stream is not still playing underneath.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        playerView.release();

        flVideoLayout.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setSmallScreenPlay();
        playerView.setTitle(currentNews.getTitle());
        playerView.setVideoPath(currentNews.getVideoPlayUrl());
        playerView.updateLoadingState(true, 1);
        // Completion shows the replay overlay over the cover image; the visibility check keeps a
        // repeated completion from reloading the cover.
        playerView.setMCVideoPlayerListener(new MCPlayerView.MCVideoPlayerListener() {
            @Override
            public final void onPlayCompleted() {
                if (ctlReply.getVisibility() == View.GONE) {
                    ctlReply.setVisibility(View.VISIBLE);
                    videoCover.setImageURI(currentNews.getCoverUrl());
                }
            }

            // not a callback of this player's listener
            public final void onError() {
            }

            @Override
            public final void onPlayerPrepared(YfCloudPlayer player) {
            }
        });

        @SuppressWarnings("CheckResult")
        Observable<JSONObject> moreNewsOB = ApiClient.getInstance().fetchRelationVideo(1, currentNews.getId());
        // Reset before the request is built so the first page is fetched and loadMoreComments
        // continues from page 2.
        this.commentPage = 1;
        @SuppressWarnings("CheckResult")
        Observable<JSONObject> commentOb = ApiClient.getInstance().fetchCommentList(1, currentNews.getId(), 0, commentPageSize, commentPage);
        // A new adapter is made on each bind, so binders and listeners always capture the current
        // video.
        adapter = new MultiTypeAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Each type in items gets its own binder; a related row calls selectNews with its
        // position.
        adapter.register(NewsBean.class, new SmallCoverViewBinder(this::selectNews));
        adapter.register(CommentBean.class, new CommentViewBinder(new CommentViewBinder.OnCommentActionListener() {
            @Override
            public final void onItemClick(int position) {
                // Opens the reply thread for this comment over the page in fl_container and adds
                // it to the back stack so Back returns here.
                CommentBean commentBean = (CommentBean) items.get(position);
                ReplyDetailsFragment fragment = new ReplyDetailsFragment();
                Bundle args = new Bundle();
                args.putParcelable("comment", commentBean);
                args.putInt("contentId", currentNews.getId());
                args.putInt("contentType", 1);
                fragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().addToBackStack("ReplyDetailsFragment")
                        .add(R.id.fl_container, fragment)
                        .commit();
            }

            @Override
            public final void onLikeClick(int position, int isLike) {
                // Sends 1 to like when isLike is 0 and 2 otherwise; after the response only that
                // row's flag is flipped and rebound.
                if (!checkLogin()) {
                    return;
                }
                @SuppressWarnings("CheckResult")
                Observable<JSONObject> observable = ApiClient.getInstance().commentLike(((CommentBean) items.get(position)).getId(), isLike == 0 ? 1 : 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject));
                observable.subscribe(new JsonObserver<JSONObject>() {
                    @Override
                    public final void a_(JSONObject response) {
                        super.a_(response);

                        ((CommentBean) items.get(position)).setIsLiked(isLike == 0 ? 1 : 0);
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public final void a(Throwable e) {
                        super.a(e);
                        showToast(e.getMessage());
                    }
                });
            }
        }));

        // zipWith waits for both responses and merges them into one list, inside the chain before
        // observeOn(mainThread).
        @SuppressWarnings("CheckResult")
        Observable<List> altogether = moreNewsOB.zipWith(commentOb,
                (newsJson, commentsJson) -> {
                    return mergeNewsAndComments(newsJson, commentsJson);
                });

        altogether.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver<List>() {
                    @Override
                    public final void a_(List response) {
                        super.a_(response);

                        // An empty list, or one with only news rows, means no comments, so the
                        // empty state is shown.
                        if (items.size() == 0 || items.size() == newsList.size()) {
                            //没有评论数据时显示空状态提示
                            statusLayout.setVisibility(View.VISIBLE);
                        } else {
                            statusLayout.setVisibility(View.GONE);
                        }
                        // The adapter is given the shared list, so later changes to items appear
                        // after a notify call.
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public final void a(Throwable e) {
                        super.a(e);
                        showToast(e.getMessage());
                    }
                });

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        //加载更多
        refreshLayout.setEnableRefresh(false);
        // Pulling up loads more comments only; pull-to-refresh stays off.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(layout -> loadMoreComments(layout));

        // The count label is set only when there is at least one comment.
        if (currentNews.getCommentCount() > 0) {
            tvCommentCount.setText(String.valueOf(currentNews.getCommentCount()));
        }
        // Restores the like icon from the current video's flag.
        ivLike.setSelected(currentNews.getIsLike() == 1 ? true : false);
    }

    /**
     * 发送评论
     */
    private void submitComment(String comment, int atType) {
        // Posts the comment against the current video as content type 1; the response is delivered
        // as a CommentBean.
        @SuppressWarnings("CheckResult")
        Observable<CommentBean> observable = ApiClient
                .getInstance()
                .submitComment(currentNews.getId(), 1, comment, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject));
        observable.subscribe(new JsonObserver<CommentBean>() {
            @Override
            public final void a_(CommentBean response) {
                super.a_(response);
                if (statusLayout.getVisibility() == View.VISIBLE) {
                    statusLayout.setVisibility(View.GONE);
                }
                // Inserting at newsList.size() puts the new comment first among comments. Example:
                // with 5 related rows it lands at index 5, before earlier comments.
                items.add(newsList.size(), response);
                adapter.notifyDataSetChanged();
                // Delayed so the list can lay out the new row before onCommentCountClick measures
                // the scroll offset.
                scrollView.postDelayed(this::scrollToComments, 100L);
            }

            private void scrollToComments() {
                onCommentCountClick(null);
            }

            @Override
            public final void a(Throwable e) {
                super.a(e);
                showToast(e.getMessage());
            }
        });
    }


    /**
     * 加載更多評論
     */
    private void loadMoreComments(RefreshLayout layout) {
        // Increments before the request so it asks for the next page; at the first load after a
        // bind that is page 2.
        commentPage++;
        //评论列表接口
        @SuppressWarnings("CheckResult")
        Observable<List> observable = ApiClient.getInstance()
                .fetchCommentList(1, this.currentNews.getId(), 0, commentPageSize, commentPage)
                .map(VideoPlayActivity::parseComments)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject));
        observable.subscribe(new JsonObserver<List>() {
            @Override
            public final void a_(List response) {
                super.a_(response);
                // An empty page marks the end, and the layout stops offering more.
                if (response.size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    items.addAll(response);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public final void a(Throwable e) {
                super.a(e);
                // Puts the page back so the next pull retries the same page.
                commentPage--;
                refreshLayout.finishLoadMore();
            }
        });
    }

}
