/*
 * Builds the recommendation feed: a pull-to-refresh list that mixes a banner, news and post items
 * in several layouts, plus a divider item that marks where the newest batch ends. A refresh zips
 * the banner request with the first news page and merges both into dataList in place. Load-more
 * appends a further page. dataList is the one list the adapter renders, so binder callback
 * positions, the impression tracker and dislike removal all index straight into it. Taps open a
 * screen chosen by item type, and follow and like actions change the item locally only after the
 * server answers.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralvalor.framework.network.ApiException;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.DynamicDetailActivity;
import com.ralvalor.mediaconvergence.activity.NewsDetailActivity;
import com.ralvalor.mediaconvergence.activity.VideoPlayActivity;
import com.ralvalor.mediaconvergence.adapter.ItemClickListener;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.BannerViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.BigCoverItemBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.ChildClickListener;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.DynamicViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.RefreshItemBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.SmallCoverViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.ThreeImageViewBinder;
import com.ralvalor.mediaconvergence.apiservice.CommonService;
import com.ralvalor.mediaconvergence.bean.BannerInfo;
import com.ralvalor.mediaconvergence.bean.BannerList;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.RefreshItem;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.dialog.ShareDialog;
import com.ralvalor.mediaconvergence.common.widget.ReportPopupWindow;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.ralvalor.mediaconvergence.event.PublishEvent;
import com.ralvalor.mediaconvergence.report.EventReporter;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;
    MultiTypeAdapter adapter;

    /**
     * 起始来源id
     */
    private int sourceId = -1;

    /**
     * Created on the first refresh and reused afterwards, so mergeBannerAndNews can remove the
     * previous divider by identity before inserting it again below the new batch.
     */
    private RefreshItem refreshItem;

    /**
     * Also the adapter's item list, set in initView, so edits here appear only after the adapter
     * is notified.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Copied from the "is_end" field of the last parsed news page; optInt yields 0 when the field
     * is absent, which counts as not at the end.
     */
    private int isEnd = 0;
    /**
     * Size of the news batch in the last refresh, shown in the "recommended N items" prompt; 0
     * suppresses the prompt.
     */
    private int newCount = 0;
    /**
     * Counts the extra request made when a page arrives with isEnd 0; only a refresh result sets
     * it back to 0.
     */
    private int retryCount = 0;
    private int loadCount = 0;


    @Override
    public final int getLayoutId() {
        return R.layout.fragment_sub_homepage;
    }

    @Override
    public final void initView() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        adapter = new MultiTypeAdapter();

        // All four NewsBean binders share the same openItem handler, so every layout opens items
        // the same way.
        ItemClickListener onItemClickListener = this::openItem;
        ChildClickListener onBinderItemClick = this::onBinderItemClick;
        SmallCoverViewBinder smallCoverViewBinder = new SmallCoverViewBinder(onItemClickListener, 1, onBinderItemClick);
        ItemClickListener onBigCoverClick = this::openItem;
        ChildClickListener onReportClick = this::showReportPopup;
        BigCoverItemBinder bigCoverItemBinder = new BigCoverItemBinder(onBigCoverClick, 1, onReportClick);
        ThreeImageViewBinder.OnItemClickListener onThreeImageItemClick = this::openItem;
        ChildClickListener onThreeImageReportClick = this::showReportPopup;
        ThreeImageViewBinder threeImageViewBinder = new ThreeImageViewBinder(onThreeImageItemClick, 1, onThreeImageReportClick);
        // Actions for post items; every position it receives indexes dataList and is cast to
        // NewsBean, which holds because only NewsBean rows use this binder.
        DynamicViewBinder.DynamicActionListener dynamicActionListener = new DynamicViewBinder.DynamicActionListener() {
            @Override
            public void onItemClick(int position) {
                openItem(position);
            }

            @Override
            public void onFollowClick2(int position) {
                // Stops here when checkLogin returns false, before any request is made.
                if (!checkLogin()) {
                    return;
                }
                NewsBean newsItem = (NewsBean) dataList.get(position);
                // Sends 2 when the author is already followed (isFollow 1) and 1 otherwise; on
                // success the local flag flips between 0 and 1 and only that row is rebound.
                ApiClient.getInstance()
                        .followUser(newsItem.getUserId(), newsItem.getIsFollow() == 1 ? 2 : 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                        .subscribe(new JsonObserver<JSONObject>() {
                            @Override
                            public void a_(JSONObject o) {
                                super.a_(o);
                                newsItem.setIsFollow(newsItem.getIsFollow() == 0 ? 1 : 0);
                                adapter.notifyItemChanged(position);
                            }

                            @Override
                            public void a(Throwable e) {
                                super.a(e);
                                RecommendFragment.this.showToast(e.getMessage());
                            }
                        });
            }

            @Override
            public void onItemCloseClick2(int position, View anchorView, int type) {
                showReportPopup(position, anchorView, type);
            }

            @Override
            public void onShareClick2(int position) {
                // Returns without a dialog when the fragment has no context, for example after it
                // is detached.
                if (getContext() == null) {
                    return;
                }
                ShareDialog shareDialog = new ShareDialog(getContext());
                shareDialog.news = (NewsBean) dataList.get(position);
                shareDialog.show();
            }

            /**
             * 帖子点赞
             */
            @Override
            public void onLikeClick2(int position) {
                if (!checkLogin()) {
                    return;
                }
                NewsBean newsItem = (NewsBean) dataList.get(position);
                // liking is true only when isLike is 0; the request then sends 1, and 2 for an
                // unlike.
                boolean isLiked = true;
                if (newsItem.getIsLike() != 0) {
                    isLiked = false;
                }
                final boolean liking = isLiked;
                ApiClient.getInstance()
                        .userLike(newsItem.getId(), liking ? 1 : 2, newsItem.getType())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                        .subscribe(new JsonObserver<JSONObject>() {
                            @Override
                            public void a_(JSONObject o) {
                                super.a_(o);
                                // The count goes up only on a like; an unlike flips the flag and
                                // leaves the count as it is.
                                if (liking) {
                                    newsItem.setLikeCount(newsItem.getLikeCount() + 1);
                                }
                                int isLike = newsItem.getIsLike();
                                newsItem.setIsLike(isLike == 0 ? 1 : 0);
                                adapter.notifyItemChanged(position);
                            }

                            @Override
                            public void a(Throwable e) {
                                super.a(e);
                                RecommendFragment.this.showToast(e.getMessage());
                            }
                        });
            }
        };
        DynamicViewBinder dynamicViewBinder = new DynamicViewBinder(true, 1, dynamicActionListener);


        // One-to-many registration: each NewsBean goes through pickBinderClass, and the class it
        // returns must be one of the four binders listed in to(...).
        adapter.register(NewsBean.class).to(smallCoverViewBinder, bigCoverItemBinder, threeImageViewBinder, dynamicViewBinder)
                .withClassLinker((pos, newsBean) -> pickBinderClass(pos, (NewsBean) newsBean));
        // Tapping the divider scrolls to the top and starts a refresh.
        adapter.register(RefreshItem.class, new RefreshItemBinder(this::scrollToTopAndRefresh));
        adapter.register(BannerList.class, new BannerViewBinder());

        // The adapter holds this same list, so the in-place rewrites in mergeBannerAndNews need
        // only a notify call.
        adapter.setItems(dataList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Reports an impression each time a news row is attached, so a row scrolled away and back
        // is reported again.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The layout position is used directly as a dataList index, which matches because
                // dataList is the adapter's list.
                int position = layoutManager.getPosition(view);
                Object obj = dataList.get(position);
                if (obj instanceof NewsBean) {
                    NewsBean bean = (NewsBean) obj;
                    // Items with id -1 produce no impression.
                    if (bean == null || bean.getId() == -1) return;
                    TrackEvent event = new TrackEvent();
                    event.setOpType(40010);
                    event.setOpTarget(String.valueOf(bean.getId()));
                    event.setType(1);
                    event.setLocalTime(System.currentTimeMillis() / 1000);
                    event.setOpPlace(100);
                    // With a source id set, the event also carries that id and switches the place
                    // code from 100 to 103.
                    if (sourceId != -1) {
                        event.setOpTargetOther(String.valueOf(sourceId));
                        event.setOpPlace(103);
                    }
                    EventReporter.report(event);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        adapter.notifyDataSetChanged();
    }

    /**
     * A refresh passes type 0 (banner plus first page).
     */
    private void onRefresh(RefreshLayout view) {
        loadRecommend(0);
    }

    /**
     * Load-more passes type 1 (next page only).
     */
    private void onLoadMore(RefreshLayout view) {
        loadRecommend(1);
    }

    private void loadRecommend(int type) {
        CommonService service = ApiClient.getInstance();
        if (type == 0) {
            // The banner request and the first news page are combined by mergeBannerAndNews, which
            // rewrites dataList in place. Both answers reach it on the main thread, where the feed
            // reads dataList.
            service.fetchRecommendBanner()
                    .map(RecommendFragment::parseBanner)
                    .observeOn(AndroidSchedulers.mainThread())
                    .zipWith(service.obtainNewRecommend(0, 10)
                            .map(this::parseNewsList).observeOn(AndroidSchedulers.mainThread()), this::mergeBannerAndNews)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                    .subscribe(new JsonObserver<List>() {
                        @Override
                        public void a_(List list) {
                            super.a_(list);
                            // 未到末尾时先重试一次
                            if (isEnd == 0 && retryCount == 0) {
                                retryCount++;
                                loadRecommend(type);
                                return;
                            }
                            retryCount = 0;
                            // list is dataList after the merge, so it is empty only when no banner
                            // and no news have ever been added.
                            if (list.size() == 0) {
                                statusLayout.showEmpty("暂无数据");
                            } else {
                                statusLayout.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                if (newCount != 0) {
                                    // Custom toast placed at the refresh layout's top edge, using
                                    // its window y coordinate as the offset from the top.
                                    Toast toast = new Toast(getContext());
                                    int[] location = new int[2];
                                    refreshLayout.getLocationInWindow(location);
                                    toast.setGravity(Gravity.TOP, 0, location[1]);
                                    View view = LayoutInflater.from(getContext()).inflate(R.layout.refresh_text_prompt_layout, null);
                                    TextView textView = view.findViewById(R.id.tv_text);
                                    textView.setText(String.format(Locale.getDefault(), "为你推荐%d条内容", newCount));
                                    toast.setView(view);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }
                            refreshLayout.finishRefresh();
                        }

                        @Override
                        public void a(Throwable e) {
                            super.a(e);
                            refreshLayout.finishRefresh();
                            // A network error switches to the error status view; any other error
                            // only shows its message as a toast.
                            if (ApiException.isNetworkError(e)) {
                                statusLayout.showError();
                            } else {
                                showToast(e.getMessage());
                            }
                        }
                    });
        } else {
            // Sends the same (0, 10) arguments as the refresh's news request and appends what
            // comes back after everything already in dataList, including the banner and the
            // divider.
            service.obtainNewRecommend(0, 10)
                    .map(this::parseRecommendNews)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                    .subscribe(new JsonObserver<List>() {
                        @Override
                        public void a_(List list) {
                            super.a_(list);
                            if (isEnd == 0 && retryCount == 0) {
                                retryCount++;
                                loadRecommend(type);
                                return;
                            }
                            if (list.size() == 0) {
                                // An empty page ends loading in the no-more-data state, so no
                                // further load-more is triggered.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                dataList.addAll(list);
                                adapter.setItems(dataList);
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadMore();
                            }
                        }

                        @Override
                        public void a(Throwable e) {
                            super.a(e);
                            refreshLayout.finishLoadMore();
                            if (ApiException.isNetworkError(e)) {
                                statusLayout.showError();
                            } else {
                                showToast(e.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Runs inside the map step before observeOn, so under subscribeOn(io) it runs on the io
     * thread; an empty banner list is later dropped by mergeBannerAndNews.
     */
    private static BannerList parseBanner(JSONObject data) throws Exception {
        List<BannerInfo> list = JsonParser.parseList(data.optJSONArray("list"), BannerInfo.class);
        BannerList bannerList = new BannerList();
        bannerList.setList(list);
        return bannerList;
    }

    private List parseNewsList(JSONObject data) throws Exception {
        // Side effect: isEnd is written here on the parsing thread, before the result is passed on
        // to the main thread.
        isEnd = data.optInt("is_end");
        return JsonParser.parseList(data.optJSONArray("list"), NewsBean.class);
    }

    /**
     * Puts the new batch at the top, below the banner if there is one, and moves the divider to
     * just after it, so the divider separates the new batch from earlier ones. Example: dataList
     * [banner, n1..n10] and 10 new items m1..m10 give [banner, m1..m10, divider, n1..n10].
     */
    private List mergeBannerAndNews(BannerList banner, List news) throws Exception {
        if (refreshItem == null) {
            refreshItem = new RefreshItem();
        } else {
            // Removing first keeps a single divider; on the first call it was never inserted, so
            // nothing is removed.
            dataList.remove(refreshItem);
        }

        newCount = news.size();
        // The old banner is always dropped and replaced only by a non-empty new one, so an empty
        // answer removes the banner.
        if (dataList.size() > 0 && dataList.get(0) instanceof BannerList) dataList.remove(0);
        if (banner != null && banner.getList() != null && banner.getList().size() > 0) dataList.add(0, banner);

        // With only the banner in the list (size 1), no divider is added, since there is no older
        // batch to separate.
        if (dataList.size() > 0 && dataList.get(0) instanceof BannerList) {
            if (dataList.size() > 1) dataList.add(1, refreshItem);
            dataList.addAll(1, news);
        } else if (dataList.size() > 0) {
            dataList.add(0, refreshItem);
            dataList.addAll(0, news);
        } else {
            dataList.addAll(0, news);
        }

        return dataList;
    }

    private List parseRecommendNews(JSONObject data) throws Exception {
        // Same parsing as parseNewsList, used for load-more pages; it also overwrites isEnd.
        isEnd = data.optInt("is_end");
        return JsonParser.parseList(data.optJSONArray("list"), NewsBean.class);
    }

    private void onBinderItemClick(int pos, View view, int button) {
        // The button argument is ignored; the report popup always gets 1.
        showReportPopup(pos, view, 1);
    }

    private void scrollToTopAndRefresh(int pos) {
        mRecyclerView.scrollToPosition(0);
        // autoRefresh fires the refresh listener, so the reload goes through onRefresh and
        // loadRecommend(0).
        refreshLayout.autoRefresh();
    }

    /**
     * 打开帖子详情
     */
    private void openItem(int pos) {
        // Banner and divider rows are not NewsBean, so tapping them opens nothing here.
        Object o = dataList.get(pos);
        if (o instanceof NewsBean) {
            NewsBean bean = (NewsBean) o;
            Intent i = new Intent();
            if (getContext() == null) {
                return;
            }

            // Type 1 passes only the video id, type 3 passes the whole bean as the "news" extra,
            // and type 4 passes the post id.
            if (bean.getType() == 1) {  // 视频
                i.setClass(getContext(), VideoPlayActivity.class);
                i.putExtra("videoId", bean.getId());
            } else if (bean.getType() == 3) {
                i.putExtra("news", bean);
                i.setClass(getContext(), NewsDetailActivity.class);
            } else if (bean.getType() == 4) {  // 帖子
                i.setClass(getContext(), DynamicDetailActivity.class);
                i.putExtra("dynamicId", bean.getId());
            }
            getContext().startActivity(i);
        }
    }

    /**
     * Checks run in order, so the first match wins: type 4 always uses the post layout, even when
     * isBigCover is 1. Example: type 3 with two images and no big cover uses ThreeImageViewBinder,
     * and so does a null image list.
     */
    private static Class pickBinderClass(int pos, NewsBean newsBean) {
        if (newsBean.getType() == 4) { // 帖子
            return DynamicViewBinder.class;
        }
        if (newsBean.getIsBigCover() == 1) { // 大封面
            return BigCoverItemBinder.class;
        }
        // Videos and items with exactly one image use the small-cover layout.
        if (newsBean.getType() == 1 || (newsBean.getImageList() != null && newsBean.getImageList().size() == 1)) { // 视频或只有一张图
            return SmallCoverViewBinder.class;
        }
        return ThreeImageViewBinder.class;
    }

    /**
     * 举报
     */
    private void showReportPopup(int pos, View anchorView, int button) {
        // Needs an attached activity for its window; confirming in the popup removes the row
        // through dislikeItem.
        ReportPopupWindow popupWindow = new ReportPopupWindow(getContext(), getActivity().getWindow());
        popupWindow.listener = () -> {
            dislikeItem(pos);
        };
        popupWindow.showAtAnchor(anchorView);
    }

    /**
     * 点击减少推荐
     */
    private void dislikeItem(int pos) {
        // Removal is local to dataList. notifyItemRemoved shifts the following rows, so positions
        // captured earlier in pending callbacks now point one item further on.
        dataList.remove(pos);
        adapter.notifyItemRemoved(pos);
        showToast("将减少推荐此类内容");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription covers the fragment's
        // whole life.
        EventBus.getDefault().register(this);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void publishDynamicSuccess(PublishEvent event) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void stopRefreshing() {
        // Ends the refresh animation without changing dataList.
        refreshLayout.finishRefresh();
    }

}
