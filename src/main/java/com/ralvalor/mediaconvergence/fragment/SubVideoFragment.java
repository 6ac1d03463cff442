/*
 * Shows one navigation tab's list of news, video and live items, fetched page by page from the
 * API, and drives the single shared MCPlayerView over them. Pull-to-refresh and load-more both go
 * through loadPage. Its pageIndex decides whether new items go in front of or after the old ones,
 * and which cursor moves: livePage or lastContentId. A VideoAttachEvent from the EventBus puts the
 * player into an item's container. PlayerModeEvent moves it between that container and the
 * activity's content root for full screen. Playback stops through stopVideo, which first reports
 * play time via reportPlay.
 */
package com.ralvalor.mediaconvergence.fragment;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.yunfan.player.widget.YfCloudPlayer;
import com.ralvalor.framework.network.ApiException;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.event.PlayerModeEvent;
import com.ralvalor.mediaconvergence.event.VideoAttachEvent;
import com.ralvalor.mediaconvergence.activity.BaseActivity;
import com.ralvalor.mediaconvergence.activity.LoginActivity;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.LiveViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.RefreshItemBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.VideoViewBinder;
import com.ralvalor.mediaconvergence.adapter.ItemAdapter;
import com.ralvalor.mediaconvergence.apiservice.CommonService;
import com.ralvalor.mediaconvergence.bean.NavItem;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.RefreshItem;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.ChannelCache;
import com.ralvalor.mediaconvergence.common.SpaceItemDecoration;
import com.ralvalor.mediaconvergence.common.VLHelper;
import com.ralvalor.mediaconvergence.common.account.UserManager;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.util.ScreenUtil;
import com.ralvalor.mediaconvergence.common.dialog.ShareDialog;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.ralvalor.mediaconvergence.track.EventTracker;

import io.reactivex.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 媒体首页的众多频道及视频列表界面
 */
public class SubVideoFragment extends BaseFragment {

    @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list) RecyclerView mRecyclerView;
    @BindView(R.id.status_layout) StatusLayout statusLayout;

    /**
     * The item container that holds the player in small screen, taken from the last
     * VideoAttachEvent; restoreSmallScreen re-adds the player here, so an attach must have
     * happened first.
     */
    private ViewGroup smallScreenContainer;

    private ItemAdapter adapter;
    /**
     * Used as the page size for all three request kinds: recommend, live and channel content.
     */
    private final int pageSize = 15;
    /**
     * -1 is the sentinel that tracking and sharing test: with it they use place 100 and share type
     * 0, otherwise place 103, type 1 and this id.
     */
    int channelId = -1;
    /**
     * Backing list handed to the adapter; positions from binder callbacks, scroll checks and
     * events index straight into it, and it mixes NewsBean rows with at most one RefreshItem.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Must be set before loadPage or the tab checks run, since isRecommendTab and isLiveTab
     * dereference it.
     */
    NavItem navItem;
    /**
     * Created on the first recommend refresh but only put into items on later refreshes, where it
     * marks the boundary between new and old items.
     */
    private RefreshItem refreshItem;
    /**
     * 1-based live page; reset to 1 on refresh and incremented after every successful live
     * response, even an empty one.
     */
    int livePage = 1;
    /**
     * Size of the most recent non-empty page, reused as the RefreshItem position and the count in
     * the toast.
     */
    private int lastLoadCount = 0;
    /**
     * Allows one automatic retry of an empty recommend response over the fragment's life; nothing
     * resets it.
     */
    private int retryCount = 0;
    private BaseActivity activity;
    private ViewGroup rootView;
    /**
     * Set when the fragment pauses in landscape, so the next switch to portrait stops the paused
     * video.
     */
    private boolean resumeWhenPortrait;
    /**
     * Cursor sent with channel content requests; starts at 0 and is moved by refreshes and
     * load-mores.
     */
    private int lastContentId = 0;
    /**
     * Single tracking event shared with the player: attachPlayer sets its target, and the place
     * switches between 104 in full screen and 100 in small screen.
     */
    private TrackEvent trackEvent = new TrackEvent();

    @Override public final int getLayoutId() {
        return R.layout.fragment_sub_homepage;
    }

    /**
     * The host must be a BaseActivity or the cast throws; its content view becomes the full-screen
     * parent for the player.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        rootView = activity.findViewById(android.R.id.content);
    }

    /**
     * For nav type 6 the channel cursor saved by an earlier load-more is restored from
     * ChannelCache before the refresh layout is triggered.
     */
    @Override public final void reloadData() {
        if (navItem != null && navItem.getType() == 6) {
            lastContentId = ChannelCache.getLastContentId(channelId);
        }
        refreshLayout.h();
    }

    /**
     * Playback is stopped first because the rows shift when the list changes. Recommend requests
     * always ask for page 1, live requests use livePage (reset on refresh), and channel requests
     * send lastContentId as a string cursor.
     */
    private void loadPage(final int pageIndex) {
        if (MCPlayerView.getInstance().isPlaying) {
            stopVideo(false);
        }
        CommonService service = ApiClient.getService();
        d_2<JSONObject> observable;
        if (isRecommendTab()) {
            observable = service.obtainNewRecommend(1, pageSize);
        } else if (isLiveTab()) {
            if (pageIndex == 0) {
                livePage = 1;
            }
            observable = service.obtainLiveList(livePage, pageSize);
        } else {
            observable = ApiClient.getService()
                .obtainChannelContent(1, navItem.getChannelId(), String.valueOf(lastContentId), "2",
                    String.valueOf(pageSize));
        }
        observable.b(io.reactivex.e.a.b()).a(io.reactivex.android.b.a.a())
            .a(com.trello.rxlifecycle2.android.a.b(lifecycleSubject))
            .a(new JsonObserver() {
                @Override public void a_(Object o) {
                    JSONObject result = (JSONObject) o;
                    super.a_(result);
                    List<NewsBean> list = JsonParser.parseList(result.optJSONArray("list"), NewsBean.class);

                    // An empty page never changes items, except when a live refresh clears them.
                    if (list.size() == 0) {
                        // Example: the first empty recommend response with is_end 0 sets
                        // retryCount to 1 and re-requests with the same pageIndex; a second empty
                        // response falls through to the empty-state checks.
                        if (isRecommendTab() && result.optInt("is_end") == 0
                            && retryCount == 0) {
                            retryCount++;
                            loadPage(pageIndex);
                            return;
                        }

                        // A live refresh that finds nothing drops the rows from the previous
                        // refresh.
                        if (isLiveTab() && pageIndex == 0) {
                            items.clear();
                            adapter.a_4.b();
                        }

                        // The empty view appears only when nothing at all is shown, so an empty
                        // load-more keeps the existing list.
                        if (items.size() == 0) {
                            statusLayout.showEmpty("暂无数据");
                        }
                    } else {
                        statusLayout.setVisibility(View.GONE);
                        lastLoadCount = list.size();
                        // pageIndex 0 means refresh, and new items go in at the head; any other
                        // index appends.
                        if (pageIndex == 0) {
                            if (isRecommendTab()) {
                                if (refreshItem == null) {
                                    refreshItem = new RefreshItem();
                                } else {
                                    // Example with 10 new items: the marker moves to index 0, then
                                    // addAll(0, list) pushes it to index 10, so it sits just after
                                    // the new items and its position is set to 10.
                                    items.remove(refreshItem);
                                    items.add(0, refreshItem);
                                    refreshItem.setPosition(lastLoadCount);
                                }
                            } else if (isLiveTab()) {
                                // A live refresh replaces the list instead of stacking on top of
                                // it.
                                items.clear();
                            } else {
                                /* 显示频道下的视频起始位置 */
                                lastContentId = list.get(lastLoadCount - 1).getContentId();
                            }
                            items.addAll(0, list);
                        } else {
                            items.addAll(list);
                            // The cursor moves on to the last appended item, so the next load-more
                            // asks for the page after it.
                            lastContentId = list.get(lastLoadCount - 1).getContentId();
                            // Saved per channelId so that reloadData can restore it for type 6
                            // tabs; this runs on every load-more, whatever the tab type.
                            ChannelCache.saveLastContentId(channelId, lastContentId);
                        }
                        if (pageIndex == 0) {
                            mRecyclerView.c();

                            /*
                             * 频道上推荐Toast的提示
                             */
                            if (!isLiveTab() && lastLoadCount != 0) {
                                Toast toast = new Toast(getContext());

                                int[] location = new int[2];
                                refreshLayout.getLocationInWindow(location);
                                toast.setGravity(Gravity.TOP, 0, location[1]);

                                View view = LayoutInflater.from(getContext())
                                    .inflate(R.layout.refresh_text_prompt_layout, null);
                                TextView textView = view.findViewById(R.id.tv_text);
                                textView.setText(String.format(Locale.getDefault(), "为你推荐%d条内容",
                                    lastLoadCount));
                                toast.setView(view);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                        adapter.a_4.b();
                    }

                    // livePage advances after every successful live response, including empty ones
                    // and retries, and before the refresh layout call.
                    if (isLiveTab()) {
                        livePage++;
                    }

                    // A refresh, a load-more that returned items and a load-more that returned
                    // nothing each make a different call on the refresh layout.
                    if (pageIndex == 0) {
                        refreshLayout.d();
                    } else if (list.size() != 0) {
                        refreshLayout.e();
                    } else {
                        refreshLayout.g();
                    }
                }

                // On failure, items and the cursors stay as they were. Network errors switch to
                // the status layout's error view; other errors only show their message.
                @Override public void a(Throwable e) {
                    super.a(e);
                    if (pageIndex == 0) {
                        refreshLayout.d();
                    } else {
                        refreshLayout.e();
                    }
                    if (ApiException.isNetworkError(e)) {
                        statusLayout.showError();
                    } else {
                        showMessage(e.getMessage());
                    }
                }
            });
    }

    /**
     * Nav type 1 selects the recommend branches throughout loadPage.
     */
    private boolean isRecommendTab() {
        return navItem.getType() == 1;
    }

    /**
     * Nav type 9 selects the live branches, which use livePage paging and replace the list on
     * refresh.
     */
    private boolean isLiveTab() {
        return navItem.getType() == 9;
    }

    private void onRefresh(j refreshLayout) {
        loadPage(0);
    }

    @Override public final void initViews() {
        // Refresh maps to loadPage(0) and load-more to loadPage(1).
        refreshLayout.a((com.scwang.smartrefresh.layout.b.d) refreshLayout -> onRefresh(refreshLayout));

        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) refreshLayout -> onLoadMore(refreshLayout));

        // NewsBean rows get one of two binders, picked by getBinderClass. RefreshItem rows use
        // RefreshItemBinder, whose callback starts a refresh.
        adapter = new ItemAdapter();
        //noinspection unchecked
        adapter
            .a(NewsBean.class)
            .a(
                new VideoViewBinder(new VideoViewBinder.VideoActionListener() {
                    @Override
                    public void onItemClick(int position) {
                        adapter.playAt(position);
                    }

                    @Override
                    public void onLikeClick3(int position) {
                        // Liking needs a login. Without one, the user is sent to LoginActivity if
                        // a context exists, and the click is dropped either way.
                        if (!UserManager.getInstance().isLoggedIn()) {
                            if (SubVideoFragment.this.getContext() != null) {
                                Intent intentLogin = new Intent();
                                intentLogin.setClass(SubVideoFragment.this.getContext(), LoginActivity.class);
                                startActivity(intentLogin);
                            }
                            return;
                        }

                        final NewsBean bean = (NewsBean) items.get(position);

                        // The click toggles: if getIsLike is 0 it sends action 1 and tracks op
                        // 40005; otherwise it sends 2 and tracks 40011.
                        final boolean isLike = bean.getIsLike() == 0;

                        /* 点赞打点 */
                        TrackEvent eventLike = new TrackEvent();
                        eventLike.setLocalTime(System.currentTimeMillis() / 1000L);
                        //操作对象id
                        eventLike.setOpTarget(String.valueOf(bean.getId()));
                        //类型 1 视频
                        eventLike.setType(1);
                        //增加/取消赞
                        if (isLike) {
                            eventLike.setOpType(40005);
                        } else {
                            eventLike.setOpType(40011);
                        }
                        if (channelId != -1) {
                            //打点位置：频道流
                            eventLike.setOpPlace(103);
                            //操作对象的附加数据：如频道id
                            eventLike.setOpTargetOther(String.valueOf(channelId));
                        } else {
                            //打点位置：主页推荐流打点位置规则
                            eventLike.setOpPlace(100);
                        }
                        // The tracking event is recorded before the request, so it is logged even
                        // if the like call fails.
                        EventTracker.record(eventLike, true);

                        ApiClient.getService()
                            .userLike(bean.getId(), isLike ? 1 : 2, 1)
                            .b(io.reactivex.e.a.b())
                            .a(io.reactivex.android.b.a.a())
                            .a(com.trello.rxlifecycle2.android.a.b(lifecycleSubject))
                            .a(new JsonObserver() {
                                @Override
                                public void a_(Object o) {
                                    JSONObject result = (JSONObject) o;
                                    super.a_(result);

                                    // Local state changes only after the server confirms; the
                                    // count comes from like_total_count, and the row is redrawn
                                    // with the "refresh" payload.
                                    bean.setIsLike(isLike ? 1 : 0);
                                    bean.setLikeCount(result.optInt("like_total_count"));
                                    adapter.a(position, "refresh");
                                }

                                @Override
                                public void a(Throwable e) {
                                    super.a(e);
                                    showMessage(e.getMessage());
                                }
                            });
                    }

                    @Override
                    public void onShareClick3(int position) {
                        if (getContext() == null) {
                            return;
                        }
                        ShareDialog shareDialog = new ShareDialog(getContext());
                        // Share type is 1 inside a channel and 0 otherwise, and the channel id is
                        // passed with it.
                        shareDialog.setShareData((NewsBean) items.get(position),
                            channelId != -1 ? 1 : 0,
                            channelId);
                        shareDialog.show();
                    }
                }),
                new LiveViewBinder(new LiveViewBinder.OnPlayListener() {
                    // Before a live item plays, the server is asked whether it is still live. On
                    // is_live 1 the item's play URL is replaced with app_play_url and playback
                    // starts; otherwise the server's message is shown.
                    @Override public void onPlay(final int position) {
                        final NewsBean bean = (NewsBean) items.get(position);

                        ApiClient.getService().isLive(bean.getId())
                            .b(io.reactivex.e.a.b())
                            .a(io.reactivex.android.b.a.a())
                            .a(com.trello.rxlifecycle2.android.a.b(lifecycleSubject))
                            .a(new JsonObserver() {
                                @Override public void a_(Object o) {
                                    JSONObject result = (JSONObject) o;
                                    super.a_(result);
                                    if (result.optInt("is_live", 0) == 1) {
                                        bean.setVideoPlayUrl(result.optString("app_play_url"));
                                        adapter.playAt(position);
                                    } else {
                                        showMessage(result.optString("message"));
                                    }
                                }

                                @Override public void a(Throwable e) {
                                    super.a(e);
                                    showMessage(e.getMessage());
                                }
                            });
                    }
                })
            )
            .a((position, newsBean) -> getBinderClass(position, newsBean));
        //noinspection unchecked
        adapter.a(RefreshItem.class,
            new RefreshItemBinder(position -> finishRefreshing(position)));
        adapter.a(items);

        getActivity();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView
            .a(
                new SpaceItemDecoration(
                    getContext(), 4, 0));
        mRecyclerView.setAdapter(adapter);

        // For each row view passed to the first callback, a NewsBean row with an id other than -1
        // records an op 40010 event; RefreshItem rows are skipped by the instanceof check.
        mRecyclerView.a(new RecyclerView.j() {
            @Override
            public void a(View view) {
                int previousPosition = LinearLayoutManager.b(view);
                if (items.get(previousPosition) instanceof NewsBean) {
                    NewsBean bean = (NewsBean) items.get(previousPosition);
                    if (bean == null || bean.getId() == -1) {
                        return;
                    }

                    TrackEvent event = new TrackEvent();
                    event.setOpType(40010);
                    event.setOpTarget(String.valueOf(bean.getId()));
                    event.setType(1);
                    event.setLocalTime(System.currentTimeMillis() / 1000L);
                    /* 打点位置：主页推荐流打点位置规则 */
                    event.setOpPlace(100);
                    // Place 100 is the default and is overridden to 103, with the channel id
                    // attached, when channelId is set.
                    if (channelId != -1) {
                        event.setOpTargetOther(String.valueOf(channelId));
                        event.setOpPlace(103);
                    }
                    EventTracker.record(event);
                }
            }

            @Override
            public void b(View view) {

            }
        });

        adapter.a_4.b();

        mRecyclerView.a(new RecyclerView.m() {

            @Override
            public void a(RecyclerView rv, int newState) {
                super.a(rv, newState);
            }

            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                super.a(recyclerView, dx, dy);
                // While a video plays, scrolling can stop it once about two-thirds of its row has
                // left the visible edge in the scroll direction.
                if (MCPlayerView.getInstance().isPlaying) {

                    if (dy > 0) {
                        int currentPosition = adapter.playingPosition;
                        if (layoutManager.k() == currentPosition) {
                            View childAt = layoutManager.b(currentPosition);
                            // Example: a 300 px row stops the video when its bottom minus 100 is
                            // at or above the list's top, leaving at most 100 px on the list's
                            // side.
                            if (childAt.getBottom() - (childAt.getHeight() / 3)
                                <= mRecyclerView.getTop()) {
                                stopVideo(false);
                            }
                        }
                    } else if (dy < 0) {
                        int currentPosition = adapter.playingPosition;
                        if (layoutManager.l() == currentPosition) {
                            View childAt = layoutManager.b(currentPosition);
                            // Mirror of the downward case: the top plus a third of the height must
                            // reach the list's bottom.
                            if (childAt.getTop() + (childAt.getHeight() / 3)
                                >= mRecyclerView.getBottom()) {
                                stopVideo(false);
                            }
                        }
                    }
                }
            }
        });
    }

    private void onLoadMore(j refreshLayout) {
        loadPage(1);
    }

    /**
     * Item type 4 renders as a live row; every other type renders as a video row.
     */
    private static Class getBinderClass(int position, NewsBean newsBean) {
        if (newsBean.getType() == 4) {
            return LiveViewBinder.class;
        } else {
            return VideoViewBinder.class;
        }
    }

    /**
     * The clicked position is ignored; any tap on the marker triggers a full refresh.
     */
    private void finishRefreshing(int position) {
        refreshLayout.h();
    }

    /**
     * Ignored while this tab is hidden, so only the visible fragment takes the shared player.
     * Attaching is posted to the container, so it runs after this handler returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoAttachEvent event) {

        if (!getUserVisibleHint()) {
            return;
        }

        NewsBean newsBean = (NewsBean) items.get(event.position);

        if (newsBean != null) {
            smallScreenContainer = event.container;
            smallScreenContainer.post(() -> attachPlayer(newsBean));
        }
    }

    /**
     * If a video is already playing, its play time is reported before the player stops, so
     * switching videos still reports the old one. The player is then detached from any parent,
     * because Android views can have only one parent, and added at full size (-1 is MATCH_PARENT).
     */
    private void attachPlayer(NewsBean newsBean) {
        if (smallScreenContainer == null) {
            return;
        }

        boolean isSame = false;
        if (adapter != null && (adapter.playingPosition != -1)) {
            isSame = MCPlayerView.getInstance().isPlaying;
        }
        if (isSame) {
            reportPlay(((NewsBean) items.get(adapter.playingPosition)).getId(),
                MCPlayerView.getInstance().getCurrentPosition());
        }
        MCPlayerView.getInstance().stop();

        if (MCPlayerView.getInstance().getParent() != null) {
            ((ViewGroup) MCPlayerView.getInstance().getParent())
                .removeView(MCPlayerView.getInstance());
        }
        smallScreenContainer.addView(MCPlayerView.getInstance(), -1, -1);

        MCPlayerView.getInstance().setSmallScreenPlay(isLiveTab());
        MCPlayerView.getInstance().setTitle(newsBean.getTitle());
        MCPlayerView.getInstance().setAnchorName(newsBean.getAnchorName());
        MCPlayerView.getInstance().setVideoPath(newsBean.getVideoPlayUrl());
        // Sets the target on the shared tracking event, so full-screen events refer to the item
        // now playing.
        trackEvent.setOpTarget(String.valueOf(newsBean.getId()));
        MCPlayerView.getInstance().start(true, 1);

        MCPlayerView.getInstance().setMCVideoPlayerListener(new MCPlayerView.MCVideoPlayerListener() {
            @Override
            public void onComplete() {
                // When playback completes in full screen, the player stops with a plain removal;
                // in small screen, stopVideo(true) sends the completion payload instead.
                if (MCPlayerView.getInstance().isFullScreen()) {
                    MCPlayerView.getInstance().exitFullScreen();
                    // 退出全屏后再移除播放器
                    d_2.b(TimeUnit.MICROSECONDS)
                        .a(io.reactivex.android.b.a.a())
                        .a(new io.reactivex.c.a() {
                            @Override
                            public void a_(Object o) {
                                stopVideo(false);
                            }

                            @Override public void a(Throwable e) {

                            }

                            @Override public void d_() {

                            }
                        });
                } else {
                    stopVideo(true);
                }
            }

            @Override public void onRelease() {

            }

            @Override public void onPrepared(YfCloudPlayer yfCloudPlayer) {

            }
        });
    }

    /**
     * Also gated on visibility. Full screen asks for orientation 0, moves the player under the
     * content root, switches tracking place to 104 and gives the player a VLHelper; otherwise the
     * small-screen layout is restored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PlayerModeEvent event) {

        if (!getUserVisibleHint()) {
            return;
        }

        if (event.fullScreen) {
            activity.changeOrientation(0);
            if (MCPlayerView.getInstance().getParent() != null) {
                ((ViewGroup) MCPlayerView.getInstance().getParent())
                    .removeView(MCPlayerView.getInstance());
            }
            MCPlayerView.getInstance().setFullScreenPlay(isLiveTab());
            trackEvent.setOpPlace(104);
            MCPlayerView.getInstance().setTrackEvent(trackEvent);
            VLHelper vlHelper = new VLHelper(getActivity());
            MCPlayerView.getInstance().setVLHelper(vlHelper);
            rootView.addView(MCPlayerView.getInstance(), -1, -1);
        } else {
            restoreSmallScreen();
        }
    }

    /**
     * Reverses the full-screen move: orientation 1, tracking place 100, no VLHelper, the player
     * back in smallScreenContainer, and the system UI restored through ScreenUtil.
     */
    private void restoreSmallScreen() {
        activity.changeOrientation(1);
        if (MCPlayerView.getInstance().getParent() != null) {
            ((ViewGroup) MCPlayerView.getInstance().getParent())
                .removeView(MCPlayerView.getInstance());
        }
        trackEvent.setOpPlace(100);
        MCPlayerView.getInstance().setTrackEvent(trackEvent);
        MCPlayerView.getInstance().setSmallScreenPlay(isLiveTab());
        MCPlayerView.getInstance().setVLHelper(null);
        smallScreenContainer.addView(MCPlayerView.getInstance(), -1, -1);
        ScreenUtil.restoreSystemUi(activity);
    }

    /**
     * Registration here and unregistration in onPause mean events arrive only while the fragment
     * is resumed.
     */
    @Override public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override public void onPause() {
        // In portrait, playback simply stops. In landscape, the player goes back to small screen
        // and pauses, and the flag makes the next portrait change stop it.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            && activity.getRequestedOrientation()
            != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            stopVideo(false);
        } else {
            resumeWhenPortrait = true;
            restoreSmallScreen();
            MCPlayerView.getInstance().pause();
        }
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Finishes the landscape pause case: once portrait returns, the paused video is stopped
        // and the flag cleared.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
            && resumeWhenPortrait) {
            stopVideo(false);
            resumeWhenPortrait = false;
        }
    }

    /**
     * Reports the play time, has the adapter remove the player view with a payload that depends on
     * completed, and resets playingPosition to -1 so later stops and attachPlayer see nothing
     * playing. Nothing happens if no row is playing or the row is not a NewsBean.
     */
    private void stopVideo(boolean completed) {
        int playPosition = adapter.playingPosition;
        if (adapter != null && playPosition >= 0 && items.get(playPosition) instanceof NewsBean) {
            NewsBean newsBean = (NewsBean) items.get(playPosition);
            if (newsBean != null) {
                reportPlay(newsBean.getId(), MCPlayerView.getInstance().getCurrentPosition());
            }
            if (!completed) {
                adapter.a(playPosition, "removeVideoView");
            } else {
                adapter.a(playPosition, "removeVideoViewComplete");
            }
            adapter.playingPosition = -1;
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the tab stops any playing row, since the player is shared across tabs.
        if (!isVisibleToUser) {
            if (adapter != null && adapter.playingPosition != -1) {
                stopVideo(false);
            }
        }
    }

    /**
     * Records an op 40001 event whose result is the play time as a string, placed 103 with the
     * channel id or 100 without one, and then sends contentPlay. That call's response gets only a
     * default JsonObserver, and nothing here acts on it.
     */
    private void reportPlay(int newsId, int playTime) {
        TrackEvent event = new TrackEvent();
        event.setLocalTime(System.currentTimeMillis() / 1000L);
        event.setOpTarget(String.valueOf(newsId));
        event.setOpType(40001);
        if (channelId != -1) {
            event.setOpPlace(103);
            event.setOpTargetOther(String.valueOf(channelId));
        } else {
            //打点位置：主页推荐流打点位置规则
            event.setOpPlace(100);
        }
        event.setType(1);
        event.setOpResult(String.valueOf(playTime));
        EventTracker.record(event, true);
        ApiClient.getService().contentPlay(newsId, 1)
            .b(io.reactivex.e.a.b())
            .a(new JsonObserver());
    }
}
