/*
 * Shows a vertically paged feed of short videos in which one shared player view is moved into
 * whichever page is current. initView reads the opening item, list and source from the arguments,
 * wires the adapter's like, share and comment callbacks, and listens to the layout manager's page
 * events. Those events, together with the visibility and lifecycle callbacks, drive playVideo,
 * pauseVideo, resumeVideo and stopVideo through the shared videoActive and currentNews fields.
 * Reaching the bottom calls loadData, which appends the next batch from one of three APIs chosen
 * by sourceType. Leaving a page or stopping reports the played position through trackPlayEvent.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yunfan.player.widget.YfCloudPlayer;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.LoginActivity;
import com.ralvalor.mediaconvergence.report.EventReporter;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.ViewPagerLayoutManager;
import com.ralvalor.mediaconvergence.common.OnPageSwitchListener;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.common.adapter.PlayVideoAdapter;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.util.DisplayUtils;
import com.ralvalor.mediaconvergence.common.dialog.ShareDialog;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class PlayVideoFragment extends LazyLoadFragment {

    @BindView(R.id.rcv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private PlayVideoAdapter adapter;
    /**
     * Set once the layout manager reports its first layout; until then no visibility or lifecycle
     * callback tries to start playback.
     */
    private boolean dataReady = false;
    private List<NewsBean> newsList = new ArrayList<>();
    /**
     * Items that came before the opened one in the argument list; they are kept out of the first
     * layout so the opened item is on the first page.
     */
    private List<NewsBean> prependList = new ArrayList<>();
    private int startId = 0;
    private NewsBean currentNews;
    /**
     * Adapter position of the page last reported as selected, or -1 before any selection; it
     * filters repeated selections and decides which release tears down the player.
     */
    private int selectedPosition = -1;
    /**
     * True from playVideo or resumeVideo until a page release or stopVideo; pauseVideo leaves it
     * set, so the next visible callback resumes rather than restarting.
     */
    private boolean videoActive;
    /**
     * Chooses the API in loadData: 1002 uses the recommend call, 1001 the liked list, any other
     * value the keyword search. The argument default in initView is 1002, not this field's value.
     */
    private int sourceType = 1003;
    private String searchKeyword = "";
    /**
     * Non-zero while a loadData request is in flight; loadData returns at once while it is set.
     */
    AtomicInteger requesting = new AtomicInteger();
    /**
     * Counts empty, non-final responses in a row so that loadData retries only once.
     */
    private int emptyRetryCount = 0;
    private int page = 1;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_video;
    }


    @Override
    public final void initView() {
        if (getArguments() != null) {
            startId = getArguments().getInt("id", 0);
            sourceType = getArguments().getInt("from", 1002);
            searchKeyword = getArguments().getString("search", "");
            page = getArguments().getInt("page", 1);
            newsList = getArguments().getParcelableArrayList("list");
            // Example: ids [7, 8, 9] with startId 8 move 7 into prependList and leave [8, 9]; if
            // no id matches, every item is held back and the adapter starts empty.
            if (newsList.size() > 0) {
                // Items before the opened one are held back and inserted after the first layout
                for (int i = 0; i < newsList.size(); i++) {
                    if (newsList.get(i).getId() == startId) {
                        break;
                    }
                    prependList.add(newsList.get(i));
                }
                // Removing from the front once per copied item works because the copied items are
                // exactly the leading run of the list.
                for (int i = 0; i < prependList.size(); i++) {
                    newsList.remove(0);
                }
            }
        }
        // Pull-down refresh is disabled here, so in practice data is fetched only through
        // load-more and the bottom-page check.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        adapter = new PlayVideoAdapter(getContext());
        adapter.setData(newsList);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        adapter.onItemActionListener = new PlayVideoAdapter.OnItemActionListener() {
            @Override
            public void onLikeClick(boolean isSelect, int position) {
                // A like from a logged-out user opens the login screen and sends no request.
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                NewsBean news = (NewsBean) adapter.getItem(position);
                // Selecting sends flag 1 and deselecting flag 2; on success the local like state
                // becomes 1 or 0 and the count is taken from the response's like_total_count.
                int flag = isSelect ? 1 : 2;
                ApiClient.getInstance().userLike(news.getId(), flag, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                        .subscribe(new JsonObserver() {
                            @Override
                            public void onSuccess(Object o) {
                                JSONObject data = (JSONObject) o;
                                super.onSuccess(data);
                                news.setIsLike(isSelect ? 1 : 0);
                                news.setLikeCount(data.optInt("like_total_count"));
                                adapter.updateItem(position, "refresh");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                showToast(e.getMessage());
                            }
                        });
            }

            @Override
            public void onShareClick() {
                if (getContext() == null) return;
                ShareDialog shareDialog = new ShareDialog(getContext());
                // Shares the item playVideo last made current, not an item chosen by position.
                shareDialog.news = currentNews;
                shareDialog.sourceType = 3;
                shareDialog.show();
            }

            @Override
            public void onCommentClick() {
                // Opening comments only pauses, leaving videoActive true so a later visibility
                // change resumes playback.
                pauseVideo();
            }
        };
        layoutManager.onPageSwitchListener = new OnPageSwitchListener() {
            @Override
            public void onInitComplete() {
                // Playback starts here only if the fragment is visible; otherwise
                // setUserVisibleHint, onHiddenChanged or onResume start it later because dataReady
                // is now set.
                dataReady = true;
                if (getUserVisibleHint()) {
                    playVideo();
                    if (prependList.size() > 0) {
                        // The held-back items are inserted 100 ms after playback starts, once the
                        // opened item is already child 0 and playing.
                        mRecyclerView.postDelayed(() -> prependPendingItems(), 100);
                    }
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.d("PlayVideoFragment", "释放位置:" + position + " 下一页:" + isNext);
                // Only the release of the selected page, or any release before a selection exists,
                // tears down the player and reports the position.
                if (selectedPosition == position || selectedPosition == -1) {
                    int played = MCPlayerView.getInstance().getCurrentPosition();
                    // Moving forward, the outgoing page is the first attached child; moving back,
                    // it is the second.
                    int index = isNext ? 0 : 1;
                    View child = PlayVideoFragment.this.mRecyclerView.getChildAt(index);
                    if (child != null) {
                        FrameLayout layout = (FrameLayout) child.findViewById(R.id.fl_video_layout);
                        ImageView cover = (ImageView) child.findViewById(R.id.mc_video_cover);
                        layout.removeView(MCPlayerView.getInstance());
                        MCPlayerView.getInstance().release();
                        cover.animate().alpha(1).start();
                        imgPlay.animate().alpha(0).start();
                        imgPlay.setVisibility(View.GONE);
                        videoActive = false;
                        Log.e("PlayVideoFragment", "releaseVideo");
                    }
                    // Reports the played position even when the child view is gone. currentNews
                    // must already be set by playVideo.
                    trackPlayEvent(currentNews.getId(), played);
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // A repeated event for the page already selected is ignored, so playback is not
                // restarted.
                if (selectedPosition == position && selectedPosition != -1) return;
                Log.d("PlayVideoFragment", "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                selectedPosition = position;
                // Playback restarts only if the release of the previous page cleared videoActive.
                if (!videoActive) playVideo();
                if (isBottom) {
                    // At the last page the next batch is requested; loadData drops the call if a
                    // request is already running.
                    loadData(1);
                }
            }

            private void prependPendingItems() {
                newsList.addAll(0, prependList);
                adapter.notifyItemsInserted(0, prependList.size());
                // True when only the opened item followed the held-back ones. Example: five items
                // opened at the last one leave four held back and one shown; after insertion 4 ==
                // 5 - 1, so more are loaded at once.
                if (prependList.size() == newsList.size() - 1) {
                    loadData(1);
                }
                prependList.clear();
            }
        };

    }

    private void onLoadMore(RefreshLayout layout) {
        loadData(1);
    }

    private void onRefresh(RefreshLayout layout) {
        loadData(0);
    }

    @Override
    public final void lazyLoad() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible resumes a paused player or starts a new one; becoming invisible only
        // pauses, keeping the player and its position.
        if (isVisibleToUser && dataReady) {
            if (videoActive) {
                resumeVideo();
            } else playVideo();
        } else if (videoActive) pauseVideo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being hidden stops the player, which releases it and reports the played position, unlike
        // the plain pause used for visibility hints.
        if (!hidden && getUserVisibleHint() && dataReady) {
            if (videoActive) {
                resumeVideo();
            } else playVideo();
        } else if (videoActive) stopVideo();

    }

    @Override
    public void onResume() {
        super.onResume();
        // All three must hold: visible hint, first layout done and not hidden; the same checks as
        // the other visibility callbacks.
        if (getUserVisibleHint() && dataReady && !isHidden()) {
            if (videoActive) {
                resumeVideo();
            } else {
                playVideo();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the host releases the player through stopVideo, so onResume later finds
        // videoActive false and starts the current video again through playVideo.
        if (videoActive) stopVideo();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void playVideo() {
        // The first attached child is taken as the current page and its tag as its NewsBean; with
        // no child nothing happens.
        View child = mRecyclerView.getChildAt(0);
        if (child == null) return;
        currentNews = (NewsBean) child.getTag();
        // An item without a play URL shows a toast and leaves videoActive and the player
        // unchanged.
        if (TextUtils.isEmpty(currentNews.getVideoPlayUrl())) {
            showToast("视频播放失败");
            return;
        }
        FrameLayout layout = (FrameLayout) child.findViewById(R.id.fl_video_layout);
        ImageView cover = (ImageView) child.findViewById(R.id.mc_video_cover);
        // The player view is a single shared instance, so it is detached from its previous page
        // and released before being added to this page's layout.
        if (MCPlayerView.getInstance().getParent() != null) {
            ((ViewGroup) MCPlayerView.getInstance().getParent()).removeView(MCPlayerView.getInstance());
        }
        MCPlayerView.getInstance().release();
        layout.addView(MCPlayerView.getInstance());
        MCPlayerView.getInstance().setVideoControlEnable(false);
        MCPlayerView.getInstance().setMCVideoPlayerListener(new MCPlayerView.MCVideoPlayerListener() {
            @Override
            public void onPlayerPrepared(YfCloudPlayer player) {
                cover.animate().alpha(0).setDuration(200).start();
                // Landscape videos get a full-width frame with a 16:9 height, centered by
                // constraints on all four sides. The division runs first in integers: a width of
                // 1080 gives 1080 / 16 = 67, times 9 = 603.
                boolean isPortrait = player.getVideoWidth() < player.getVideoHeight();
                if (!isPortrait) {
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(DisplayUtils.getScreenWidth()
                            , DisplayUtils.getScreenWidth() / 16 * 9);
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    layout.setLayoutParams(params);
                }
            }

            @Override
            public void onPlayCompleted() {
                MCPlayerView instance = MCPlayerView.getInstance();
                instance.mYfPlayerKit.resume();
                instance.mPlayView.setBackgroundResource(R.drawable.ic_video_status_pause);
            }
        });
        // Setting the path starts loading; the cover fades out in onPlayerPrepared once the player
        // is ready.
        MCPlayerView.getInstance().setVideoPath(currentNews.getVideoPlayUrl());
        imgPlay.animate().alpha(0).start();
        imgPlay.setVisibility(View.GONE);
        videoActive = true;
        Log.e("PlayVideoFragment", "playVideo  " + currentNews.getVideoPlayUrl());
    }


    private void pauseVideo() {
        // Shows the play overlay but keeps videoActive true and reports nothing.
        MCPlayerView.getInstance().pause();
        imgPlay.setVisibility(View.VISIBLE);
        imgPlay.animate().alpha(1).start();
        Log.e("PlayVideoFragment", "videoPause");
    }


    private void stopVideo() {
        // Reports before releasing, while the player still holds its position; currentNews must
        // already have been set by playVideo.
        trackPlayEvent(currentNews.getId(), MCPlayerView.getInstance().getCurrentPosition());
        MCPlayerView.getInstance().release();
        imgPlay.setVisibility(View.VISIBLE);
        imgPlay.animate().alpha(1).start();
        videoActive = false;
        Log.e("PlayVideoFragment", "videoStop");
    }

    private void resumeVideo() {
        MCPlayerView.getInstance().play();
        imgPlay.animate().alpha(0).start();
        imgPlay.setVisibility(View.GONE);
        videoActive = true;
        Log.e("PlayVideoFragment", "videoResume");
    }

    @OnClick(R.id.img_play)
    void onVideoPlay(View view) {
        // Taps while the player is already playing are ignored; otherwise resumeVideo is called.
        if (MCPlayerView.getInstance().mYfPlayerKit.isPlaying()) return;
        resumeVideo();
    }

    private void loadData(int pageModel) {
        // Only one request runs at a time; a call while one is pending is dropped, not queued.
        if (requesting.get() != 0) return;
        // Recommendations ignore page. The other two sources page through results 10 at a time, the
        // page size of the short-video grid whose page number is handed over.
        Observable<JSONObject> observable =
                sourceType == 1002 ? ApiClient.getInstance().obtainNewRecommend(2, 20) : sourceType == 1001 ?
                        ApiClient.getInstance().obtainShortVideoLikedList(page, 10) :
                        ApiClient.getInstance().searchSVideoByKeyword(page, 10, searchKeyword);
        requesting.set(1);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                .subscribe(new JsonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        JSONObject data = (JSONObject) o;
                        super.onSuccess(data);
                        List<NewsBean> list = JsonParser.parseList(data.optJSONArray("list"), NewsBean.class);
                        // An empty batch not marked final (is_end 0) is retried once with the same
                        // arguments; a second empty batch, or any non-empty one, resets the
                        // counter.
                        if (list.size() == 0 && data.optInt("is_end") == 0 && emptyRetryCount == 0) {
                            emptyRetryCount++;
                            // The guard is cleared before the recursive call so that the retry
                            // passes it.
                            requesting.set(0);
                            loadData(pageModel);
                            return;
                        }
                        emptyRetryCount = 0;
                        // The insertion point is the list size before appending, mapped through
                        // the adapter's getRealPosition when the delayed notification runs 100 ms
                        // later.
                        int position = newsList.size();
                        newsList.addAll(list);
                        if (list.size() > 0) {
                            // Only the two paged sources advance page; the recommend call always
                            // asks with the same arguments.
                            if (sourceType == 1003 || sourceType == 1001) {
                                page++;
                            }
                            refreshLayout.finishLoadMore();
                            refreshLayout.postDelayed(() -> {
                                adapter.notifyItemsInserted(adapter.getRealPosition(position), list.size());
                            }, 100);
                        } else {
                            // An empty batch that is final, or empty again after the retry, marks
                            // the list as having no more data.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        requesting.set(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors end the load-more animation and clear the guard so a later scroll
                        // can try again.
                        refreshLayout.finishLoadMore();
                        showToast(e.getMessage());
                        requesting.set(0);
                    }
                });
    }

    /**
     * Builds a play event whose target is the item id and whose result is the position returned by
     * the player, stamps it with the current time in whole seconds and hands it to EventReporter
     * to store and upload.
     */
    private static void trackPlayEvent(int id, int time) {
        TrackEvent event = new TrackEvent();
        event.setLocalTime(System.currentTimeMillis() / 1000);
        event.setOpTarget(String.valueOf(id));
        event.setOpType(40001);
        event.setOpPlace(401);
        event.setOpResult(String.valueOf(time));
        event.setType(2);
        EventReporter.saveAndUpload(event);
    }

}
