/*
 * Shows a channel's news list in a pull-to-refresh RecyclerView and plays videos inline in one
 * shared MCPlayerView. Loading starts in lazyLoad, which triggers a refresh; refresh and load-more
 * both go to loadChannelNews, which hands the home feed (channelId -1) to loadRecommend. Results
 * are merged into newsList in place. VideoPlayEvent and FullScreenEvent arrive through EventBus
 * only between onResume and onPause and move the player between a list row and the activity's
 * content root. stopVideo is the common exit: it reports the watched position and releases the
 * row's video.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yunfan.player.widget.YfCloudPlayer;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.BaseActivity;
import com.ralvalor.mediaconvergence.activity.LoginActivity;
import com.ralvalor.mediaconvergence.adapter.VideoNewsAdapter;
import com.ralvalor.mediaconvergence.report.EventReporter;
import com.ralvalor.mediaconvergence.apiservice.CommonService;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.BrightnessVolumeController;
import com.ralvalor.mediaconvergence.common.SpaceItemDecoration;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.dialog.ShareDialog;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.ralvalor.mediaconvergence.event.FullScreenEvent;
import com.ralvalor.mediaconvergence.event.VideoPlayEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 首页:显示频道下的新闻列表
 */
public class SubHomePageFragment extends LazyLoadFragment {
    /**
     * Created in initView. stopVideo, playInPlayer and setUserVisibleHint null-check it because
     * setUserVisibleHint can arrive before the view exists.
     */
    VideoNewsAdapter adapter;
    private final int pageSize = 15;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * 当前频道的ID(注意，首页的ID是-1)
     */
    int channelId = -1;
    /**
     * Given to the adapter in initView; the fetch handlers change it in place and then notify the
     * adapter.
     */
    List<NewsBean> newsList = new ArrayList<>();
    /**
     * 刷新之后最新的新闻条数
     */
    int newCount = 0;
    /**
     * 占位用的空NewsBean
     */
    NewsBean placeholderBean;
    /**
     * Allows one automatic repeat of an empty recommend fetch for the life of this fragment; it is
     * never reset.
     */
    private int retryCount = 0;
    /**
     * 上次请求到的最后一条数据的ID
     */
    int lastNewsId = 0;
    /**
     * Built in onCreate, so it exists before initView wires the listeners that use it.
     */
    private CommonService commonService;
    /**
     * Host activity, used to switch orientation between full screen and small screen.
     */
    private BaseActivity activity;

    public SubHomePageFragment() {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_sub_homepage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonService = ApiClient.create(CommonService.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is a BaseActivity; any other host makes this cast throw.
        activity = (BaseActivity) getActivity();
        // The activity's content root becomes the parent of the player in full screen.
        fullScreenContainer = activity.findViewById(android.R.id.content);
    }

    @Override
    public final void initView() {
        // Pull-down refresh and load-more both funnel into loadChannelNews, with mode 0 and 1
        // respectively.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        Context context = getContext();
        adapter = new VideoNewsAdapter(context);
        adapter.listener = new VideoNewsAdapter.OnItemActionListener() {
            @Override
            public final void onPlayVideo(int position) {
                // Payload notifications rebind only the two affected rows: the old row gets its
                // normal view back and the new row receives the video view. A playingPosition of
                // -1 means no row was playing.
                VideoNewsAdapter adapter = SubHomePageFragment.this.adapter;
                if (adapter.playingPosition != -1) {
                    adapter.notifyItemChanged(adapter.playingPosition, "restoreVideoView");
                }
                adapter.notifyItemChanged(position, "addVideoView");
                adapter.playingPosition = position;
            }

            @Override
            public final void onLike(boolean like, int position) {
                // A logged-out user is only sent to login; nothing is reported or sent.
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(SubHomePageFragment.this.getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                NewsBean bean = SubHomePageFragment.this.adapter.getItem(position);
                TrackEvent event = new TrackEvent();
                // Local time is sent in whole seconds, e.g. 12345 ms becomes 12.
                event.setLocalTime(System.currentTimeMillis() / 1000);
                event.setOpTarget(String.valueOf(bean.getId()));
                if (like) {
                    event.setOpType(40005);

                } else {
                    event.setOpType(40011);
                }

                // Inside a channel the place is 102 and the channel id goes in the extra target.
                // The home feed (-1) uses place 100. Play reports follow the same rule.
                if (channelId != -1) {
                    event.setOpPlace(102);
                    event.setOpTargetOther(String.valueOf(channelId));
                } else {
                    event.setOpPlace(100);
                }
                EventReporter.report(event, true);
                // The like flag is sent as 1 for like and 2 for unlike; the reply's
                // like_total_count then replaces the local count.
                commonService.userLike(bean.getId(), like ? 1 : 2, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                        .subscribe(new JsonObserver<Object>() {
                            @Override
                            public final void a_(Object o) {
                                JSONObject object = (JSONObject) o;
                                super.a_(object);
                                // The bean is changed here, in the reply handler, and not before
                                // the request. The "refresh" payload then rebinds just this row.
                                bean.setIsLike(like ? 1 : 0);
                                bean.setLikeCount(object.optInt("like_total_count"));
                                adapter.notifyItemChanged(position, "refresh");
                            }

                            @Override
                            public final void a(Throwable e) {
                                super.a(e);
                                showToast(e.getMessage());
                            }
                        });
            }

            @Override
            public final void onShare(int position) {
                if (getContext() == null) {
                    return;
                }
                ShareDialog dialog = new ShareDialog(getContext());
                NewsBean bean = adapter.getItem(position);
                // Source type and sub id both come from channelId. For example, channel 7 gives
                // sourceType 1 and subId 7, and the home feed gives sourceType 0 and subId -1.
                int channel = channelId;
                int subId = channelId;
                dialog.news = bean;
                dialog.sourceType = channel != -1 ? 1 : 0;
                dialog.subId = subId;
                dialog.show();
            }

            @Override
            public final void onRetry() {
                // Retry repeats the pull-down refresh, which runs onRefresh and so reloads in mode
                // 0.
                refreshLayout.autoRefresh();
            }
        };
        adapter.setData(newsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(
                getContext(), 14, 5));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public final void onChildViewAttachedToWindow(View view) {
                // Fires each time a row enters the window, so scrolling back to a row reports its
                // exposure again.
                int position = layoutManager.getPosition(view);
                NewsBean bean = adapter.getItem(position);
                // Skips rows with no item and beans whose id is -1.
                if (bean == null || bean.getId() == -1) {
                    return;
                }
                TrackEvent event = new TrackEvent();
                // Place 100 is the default, and a channel overrides it to 102.
                event.setOpType(40010);
                event.setOpTarget(String.valueOf(bean.getId()));
                event.setLocalTime(System.currentTimeMillis() / 1000);
                event.setOpPlace(100);
                if (channelId != -1) {
                    event.setOpTargetOther(String.valueOf(channelId));
                    event.setOpPlace(102);
                }
                EventReporter.report(event);
            }

            @Override
            public final void onChildViewDetachedFromWindow(View view) {
            }
        });

        //通知列表数据已变化
        adapter.notifyDataSetChanged();
        // Releases the inline video once the playing row is mostly off screen. Scrolling up (dy >
        // 0), the row must be the first visible one with its bottom minus a third of its height at
        // or above the list top. Scrolling down, it must be the last visible one with its top plus
        // a third of its height at or below the list bottom. For example, a 300 px row is released
        // when its bottom is within 100 px of the list top, i.e. two thirds hidden.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With no video set on the shared player there is nothing to release.
                if (!(MCPlayerView.getInstance().videoSet)) {
                    return;
                }
                if (dy > 0) { //向上滑动
                    int current = adapter.playingPosition;
                    if (layoutManager.findFirstVisibleItemPosition() == current) {
                        View item = layoutManager.findViewByPosition(current);
                        if (item.getBottom() - item.getHeight() / 3 <= mRecyclerView.getTop()) {
                            //释放视频
                            stopVideo();
                        }
                    }

                } else if (dy < 0) { //向下滑动
                    int current = adapter.playingPosition;
                    if (layoutManager.findLastVisibleItemPosition() == current) {
                        View item = layoutManager.findViewByPosition(current);

                        if (item.getTop() + item.getHeight() / 3 >= mRecyclerView.getBottom()) {
                            //释放视频
                            stopVideo();
                        }
                    }
                }
            }
        });
    }

    private void onLoadMore(RefreshLayout layout) {
        // Load-more always uses mode 1; on a channel it continues from lastNewsId.
        loadChannelNews(1);
    }

    @Override
    public final void lazyLoad() {
        // Called once by LazyLoadFragment. autoRefresh fires the refresh listener, which loads in
        // mode 0.
        refreshLayout.autoRefresh();
    }

    private void onRefresh(RefreshLayout layout) {
        loadChannelNews(0);
    }

    /**
     * 获取频道内容
     *
     * @param mode 0为刷新,1为加载更多
     */
    private void loadChannelNews(int mode) {
        //有视频正在播放，停止播放
        if (MCPlayerView.getInstance().videoSet) {
            // A refresh inserts rows at the top and shifts positions, so playingPosition would no
            // longer match the playing item; playback is stopped first.
            stopVideo();
        }

        // The home feed uses the recommend endpoint instead, which receives no lastNewsId.
        if (channelId == -1) {
            loadRecommend(mode);
            return;
        }

        //加载更多或者刷新都要传这个参数
        commonService.obtainChannelContent(1, channelId, String.valueOf(lastNewsId), "2", "15")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                .subscribe(new JsonObserver<Object>() {

                    // Parses the "list" array into NewsBeans. Mode 0 prepends them and mode 1
                    // appends them; both modes send lastNewsId with the request.
                    @Override
                    public final void a_(Object o) {
                        JSONObject object = (JSONObject) o;
                        super.a_(object);
                        List<NewsBean> list = JsonParser.parseList(object.optJSONArray("list"), NewsBean.class);
                        if (mode == 0) {
                            // newCount sets both the placeholder's index and the prompt text. For
                            // example, 3 new items occupy indexes 0 to 2 and the placeholder moves
                            // to index 3.
                            newCount = list.size();
                            newsList.addAll(0, list);

                            if (newCount != 0) {
                                // After a refresh the cursor becomes the last of the new items, so
                                // the next load-more continues below the freshly inserted block.
                                lastNewsId = list.get(newCount - 1).getId();
                            }

                            // The first refresh only creates the placeholder and does not insert
                            // it. Later refreshes that bring items move it after them.
                            if (placeholderBean == null) {
                                placeholderBean = new NewsBean();
                            } else if (newCount != 0) {
                                // Moves the placeholder from its old spot to the boundary between
                                // new and older news. For example, with 4 new items it lands at
                                // index 4.
                                newsList.remove(placeholderBean);
                                if (newCount != 0) {
                                    newsList.add(newCount, placeholderBean);
                                }
                            }
                            // An empty list shows the adapter's empty state instead of a plain
                            // notify.
                            if (newsList.size() == 0) {
                                adapter.showEmpty("暂无数据");
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            if (newCount != 0) {
                                // A custom toast placed at the refresh layout's y position in the
                                // window, so the "recommended N items" prompt appears at the top
                                // of the list. It shows only when something new arrived.
                                Toast toast = new Toast(getContext());
                                int[] location = new int[2];
                                refreshLayout.getLocationInWindow(location);
                                toast.setGravity(Gravity.TOP, 0, location[1]);
                                View view = LayoutInflater.from(getContext())
                                        .inflate(R.layout.refresh_text_prompt_layout, null);
                                TextView textView = view.findViewById(R.id.tv_text);
                                textView.setText(String.format(Locale.getDefault(),
                                        "为你推荐%d条内容", newCount));
                                toast.setView(view);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.show();
                            }
                            refreshLayout.finishRefresh();
                        } else {
                            // An empty page switches the footer to its no-more-data state, which
                            // ends further load-more.
                            newsList.addAll(list);

                            if (list.size() > 0) {
                                refreshLayout.finishLoadMore();
                                adapter.notifyDataSetChanged();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            if (newsList.size() > 0) {
                                // The cursor moves to the tail of the whole list. For example,
                                // after 15 items are appended, lastNewsId is the id of the last of
                                // them.
                                lastNewsId = newsList.get(newsList.size() - 1).getId();
                            }
                        }
                    }

                    @Override
                    public final void a(Throwable e) {
                        super.a(e);
                        // Both indicators are finished because either mode may have started this
                        // request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A ConnectException shows the adapter's network-error view, whose retry
                        // calls autoRefresh; any other error only shows its message as a toast.
                        if (e instanceof ConnectException) {
                            adapter.showNetworkError();
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取推荐数据
     *
     * @param mode 0:刷新，1:加载更多
     */
    private void loadRecommend(int mode) {
        // The mode only decides whether results are prepended or appended; no cursor such as
        // lastNewsId is sent.
        commonService.obtainNewRecommend(1, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                .subscribe(new JsonObserver<Object>() {
                    @Override
                    public final void a_(Object o) {
                        JSONObject object = (JSONObject) o;
                        super.a_(object);
                        List<NewsBean> list = JsonParser.parseList(object.optJSONArray("list"), NewsBean.class);
                        // An empty list with is_end 0 starts one extra fetch, guarded by
                        // retryCount. The empty result is still processed below as well.
                        if (list.size() == 0 && object.optInt("is_end") == 0 && retryCount == 0) {
                            retryCount++;
                            loadRecommend(mode);
                        }
                        if (mode == 0) { //刷新
                            newCount = list.size();
                            newsList.addAll(0, list);
                            mRecyclerView.stopScroll();
                            if (newsList.size() == 0) {
                                adapter.showEmpty("暂无数据");
                            } else {
                                // Unlike the channel path, the placeholder moves here even when
                                // newCount is 0, which puts it at index 0.
                                if (placeholderBean == null) {
                                    placeholderBean = new NewsBean();
                                } else {
                                    newsList.remove(placeholderBean);
                                    newsList.add(newCount, placeholderBean);
                                }
                                adapter.notifyDataSetChanged();
                            }

                            if (newCount != 0) {
                                Toast toast = new Toast(getContext());
                                int[] location = new int[2];
                                refreshLayout.getLocationInWindow(location);
                                toast.setGravity(Gravity.TOP, 0, location[1]);
                                View view = LayoutInflater.from(getContext())
                                        .inflate(R.layout.refresh_text_prompt_layout, null);
                                TextView textView = view.findViewById(R.id.tv_text);
                                textView.setText(String.format(Locale.getDefault(),
                                        "为你推荐%d条内容", newCount));
                                toast.setView(view);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            newsList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }

                        // Both finish calls run whichever mode started the request.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public final void a(Throwable e) {
                        super.a(e);
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (e instanceof ConnectException) {
                            adapter.showNetworkError();
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoPlayEvent playEvent) {
        // Every resumed page is registered, so hidden pages of a pager ignore the event through
        // their visibility hint.
        if (!getUserVisibleHint()) {
            return;
        }

        NewsBean bean = adapter.getItem(playEvent.position);
        if (bean == null) return;
        // The container is kept so restoreSmallScreen can put the player back later. Playing is
        // posted to the container's queue rather than run at once.
        smallContainer = playEvent.container;
        smallContainer.post(() -> playInPlayer(bean));
    }

    private ViewGroup smallContainer;

    private void playInPlayer(NewsBean bean) {
        if (smallContainer == null) {
            return;
        }
        // Before switching rows, the position reached in the video that was playing is reported.
        if (adapter != null && adapter.playingPosition != -1 && MCPlayerView.getInstance().videoSet) {
            reportPlay(adapter.getItem(adapter.playingPosition).getId(), MCPlayerView.getInstance().getCurrentPosition());
        }
        // There is one shared player instance. It is released and detached from any previous
        // parent, then added to the new row to fill it (-1 is MATCH_PARENT for width and height).
        MCPlayerView.getInstance().release();
        if (MCPlayerView.getInstance().getParent() != null) {
            ((ViewGroup) MCPlayerView.getInstance().getParent()).removeView(MCPlayerView.getInstance());
        }
        smallContainer.addView(MCPlayerView.getInstance(), -1, -1);
        MCPlayerView.getInstance().setSmallScreenPlay();
        MCPlayerView.getInstance().setTitle(bean.getTitle());
        MCPlayerView.getInstance().setVideoPath(bean.getVideoPlayUrl());
        MCPlayerView.getInstance().updateLoadingState(true, 1);
        MCPlayerView.getInstance().setMCVideoPlayerListener(new MCPlayerView.MCVideoPlayerListener() {
            @Override
            public final void onPlayerPrepared(YfCloudPlayer player) {

            }

            @Override
            public final void onPlayCompleted() {
                // At the end of a video in small screen it simply stops. In full screen it first
                // leaves full screen and stops after a short timer.
                if (!MCPlayerView.getInstance().isFullScreen()) {
                    stopVideo();
                    return;
                }
                MCPlayerView.getInstance().exitFullScreen();
                Observable
                        .timer(500, TimeUnit.MICROSECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableObserver<Object>() {
                            @Override
                            public final void onNext(Object o) {
                                stopVideo();
                            }

                            @Override
                            public final void onComplete() {
                            }

                            @Override
                            public final void onError(Throwable e) {
                            }
                        });
            }
        });
    }

    private ViewGroup fullScreenContainer;
    /**
     * Set when the fragment pauses in landscape; onConfigurationChanged then stops the video once
     * the screen is back in portrait.
     */
    private boolean pausedFullScreen;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FullScreenEvent fullScreenEvent) {
        if (!getUserVisibleHint()) {
            return;
        }
        if (fullScreenEvent.fullScreen) {
            // Forces landscape and moves the shared player into the activity's content root,
            // attaching a BrightnessVolumeController for full screen.
            activity.setOrientationMode(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (MCPlayerView.getInstance().getParent() != null) {
                ((ViewGroup) MCPlayerView.getInstance().getParent()).removeView(MCPlayerView.getInstance());
            }
            MCPlayerView.getInstance().setFullScreenPlay();
            MCPlayerView.getInstance().setVLHelper(new BrightnessVolumeController(getActivity()));
            fullScreenContainer.addView(MCPlayerView.getInstance(), -1, -1);
        } else {
            restoreSmallScreen();
        }

    }

    /**
     * Reverses the full-screen path: portrait orientation, controller cleared, player back into
     * the smallContainer from the last VideoPlayEvent. Needs smallContainer to have been set.
     */
    private void restoreSmallScreen() {
        activity.setOrientationMode(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (MCPlayerView.getInstance().getParent() != null) {
            ((ViewGroup) MCPlayerView.getInstance().getParent()).removeView(MCPlayerView.getInstance());
        }
        MCPlayerView.getInstance().setSmallScreenPlay();
        MCPlayerView.getInstance().setVLHelper(null);
        smallContainer.addView(MCPlayerView.getInstance(), -1, -1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The EventBus subscription lasts from resume to pause, so video events reach only resumed
        // pages.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        // Leaving in landscape keeps the video: it goes back to the small view and is paused, and
        // the stop waits for the next portrait configuration change. Otherwise playback stops at
        // once.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            pausedFullScreen = true;
            restoreSmallScreen();
            MCPlayerView.getInstance().pause();
        } else {
            stopVideo();
        }
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //变为竖屏
            if (pausedFullScreen) {
                stopVideo();
                pausedFullScreen = false;
            }
        }
    }

    private void stopVideo() {
        if (adapter != null) {
            // getItem is called with playingPosition even when it is -1. A null bean only skips
            // the report, and releaseVideo receives the same position.
            NewsBean bean = adapter.getItem(adapter.playingPosition);
            if (bean != null) {
                reportPlay(bean.getId(), MCPlayerView.getInstance().getCurrentPosition());
            }
            adapter.releaseVideo(adapter.playingPosition);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当前页面关了，停掉播放
        if (!isVisibleToUser) {
            // Leaving the page in a pager stops playback. adapter is null until initView has run.
            if (adapter != null && adapter.playingPosition != -1) {
                stopVideo();
            }
        }
    }

    /**
     * Reports a play twice. First a tracking event of type 1 whose result is the player's current
     * position, with place and channel chosen as for likes. Then a contentPlay request whose reply
     * is not used.
     */
    private void reportPlay(int newsId, int position) {
        TrackEvent event = new TrackEvent();
        event.setLocalTime(System.currentTimeMillis() / 1000);
        event.setOpTarget(String.valueOf(newsId));
        event.setOpType(40001);
        if (channelId != -1) {
            event.setOpPlace(102);
            event.setOpTargetOther(String.valueOf(channelId));
        } else {
            event.setOpPlace(100);
        }
        event.setType(1);

        event.setOpResult(String.valueOf(position));
        EventReporter.report(event, true);
        ApiClient.getInstance().contentPlay(newsId, 1).subscribeOn(Schedulers.io()).subscribe(new JsonObserver<Object>());
    }
}
