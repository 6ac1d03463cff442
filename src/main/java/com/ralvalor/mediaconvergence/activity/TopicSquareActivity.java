/*
 * Builds a screen with two stacked lists, hot topics and featured news. A pull-to-refresh fetches
 * both feeds together, and load-more appends further news pages. onCreate binds the views, wires
 * the adapters and click callbacks, then calls autoRefresh, which runs onRefresh for the first
 * load. onRefresh zips the two requests so parseResponse swaps in new topicItems and featuredNews
 * lists, after which the subscriber hands both lists back to their adapters; onLoadMore only grows
 * featuredNews. Every news callback treats its position as an index into featuredNews, so that
 * field must stay the list hotContentAdapter shows.
 */
package com.ralvalor.mediaconvergence.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralvalor.framework.network.ApiException;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.BigCoverItemBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.DynamicViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.ShortVideoViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.SmallCoverViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.TopicItemViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.VideoViewBinder;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.TopicItemBean;
import com.ralvalor.mediaconvergence.common.SpaceItemDecoration;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.dialog.ShareDialog;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

/**
 * Relies on BaseActivity for lifecycleSubject, checkLogin, showToast and setPageTitle, none of
 * which are declared here.
 */
public class TopicSquareActivity extends BaseActivity {

    /**
     * Its refresh and load-more listeners are routed to onRefresh and onLoadMore in onCreate.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Shows the empty or error state; onRefresh hides it with GONE once either list has items.
     */
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;

    @BindView(R.id.topic_list)
    RecyclerView topicList;

    @BindView(R.id.hot_content_list)
    RecyclerView hotContentList;

    /**
     * onRefresh sets this header visible only when topicItems is non-empty.
     */
    @BindView(R.id.tv_topic_hot)
    TextView tvTopicHot;

    /**
     * Made visible together with dividingLine when featuredNews is non-empty after a refresh.
     */
    @BindView(R.id.tv_featured_content)
    TextView tvFeaturedContent;

    @BindView(R.id.dividing_line)
    View dividingLine;

    /**
     * topicAdapter renders topicItems through one TopicItemViewBinder, while hotContentAdapter
     * picks a binder for each NewsBean through getBinderClass.
     */
    MultiTypeAdapter topicAdapter;
    MultiTypeAdapter hotContentAdapter;

    /**
     * parseResponse replaces both lists with new objects rather than refilling them, so each
     * adapter must be handed the field again through setItems after a refresh.
     */
    List<TopicItemBean> topicItems = new ArrayList<>();
    List<NewsBean> featuredNews = new ArrayList<>(); // 精品内容列表

    /**
     * Featured-news page. It is reset to 1 on refresh and pre-incremented before each load-more.
     * It is decremented again if that request fails. Example: after a refresh page is 1, a
     * load-more asks for 2, and on failure page returns to 1 so the next attempt asks for 2 again.
     */
    private int page = 1;

    /**
     * Topic page sent by onRefresh; it is post-incremented after use, so the first refresh
     * requests page 1 and the next requests page 2.
     */
    private int topicPage = 1;

    /**
     * Items per featured-news request, used by both refresh and load-more.
     */
    private final int pageSize = 10;

    /**
     * Order matters: ButterKnife must bind the views before any listener or adapter touches them,
     * and autoRefresh comes last so onRefresh finds both adapters ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_square);

        ButterKnife.bind(this);
        setPageTitle(R.string.topic_square);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        // 热门话题列表
        topicAdapter = new MultiTypeAdapter();
        // The adapter holds this same list object, so the clear() in onRefresh empties it in place
        // until parseResponse replaces the field.
        topicAdapter.setItems(topicItems);
        topicAdapter.register(TopicItemBean.class, new TopicItemViewBinder(this::openTopicDetail, (byte) 0));

        topicList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        topicList.addItemDecoration(new SpaceItemDecoration(this, 3));
        topicList.setAdapter(topicAdapter);
        topicList.setNestedScrollingEnabled(false);
        topicAdapter.notifyDataSetChanged();

        // 精品内容列表
        hotContentAdapter = new MultiTypeAdapter();

        // Both cover binders pass the adapter position to openNewsDetail, which indexes
        // featuredNews.
        SmallCoverViewBinder smallCoverViewBinder = new SmallCoverViewBinder(this::openNewsDetail);

        BigCoverItemBinder bigCoverItemBinder = new BigCoverItemBinder(this::openNewsDetail);

        // Each callback below indexes featuredNews with the given position, which lines up only
        // because hotContentAdapter was given featuredNews itself.
        DynamicViewBinder dynamicViewBinder = new DynamicViewBinder(true, 3, new DynamicViewBinder.DynamicActionListener() {
            @Override
            public void onFollowClick2(int position) {
                // Nothing is sent unless checkLogin returns true.
                if (checkLogin()) {
                    NewsBean news = featuredNews.get(position);

                    // Sends 2 when the bean's isFollow is 1 and sends 1 otherwise. The work runs
                    // on the io scheduler and the callbacks on the main thread. The subscription
                    // is bound to lifecycleSubject so the callbacks stop with the activity's
                    // lifecycle.
                    ApiClient.getInstance().followUser(news.getUserId(), news.getIsFollow() == 1 ? 2 : 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                            .subscribe(new JsonObserver<JSONObject>() {
                                @Override
                                public void a_(JSONObject jsonObject) {
                                    super.a_(jsonObject);

                                    // The flag flips between 1 and 0 only inside the a_ override,
                                    // so a request that ends in a leaves it unchanged. Example:
                                    // with isFollow 1 the code 2 is sent and the flag becomes 0.
                                    news.setIsFollow(news.getIsFollow() == 1 ? 0 : 1);
                                    // Notifies just this row, with the "refresh" payload, instead
                                    // of rebinding the whole list.
                                    hotContentAdapter.notifyItemChanged(position, "refresh");
                                }

                                @Override
                                public void a(Throwable e) {
                                    super.a(e);
                                    // Only a toast is shown; the bean keeps its previous follow
                                    // state.
                                    showToast(e.getMessage());
                                }
                            });
                }
            }

            @Override
            public void onLikeClick2(int position) {
                if (checkLogin()) {
                    NewsBean news = featuredNews.get(position);

                    // choose snapshots the like state before the request, so the value sent and
                    // the later flip agree. Example: with isLike 1, choose is true, 2 is sent, and
                    // isLike becomes 0.
                    boolean choose = news.getIsLike() == 1;
                    ApiClient.getInstance().userLike(news.getId(), choose ? 2 : 1, news.getType())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                            .subscribe(new JsonObserver<JSONObject>() {
                                @Override
                                public void a_(JSONObject jsonObject) {
                                    super.a_(jsonObject);

                                    news.setIsLike(choose ? 0 : 1);
                                    // The count is taken from the response's like_total_count;
                                    // optInt yields 0 when that key is absent.
                                    news.setLikeCount(jsonObject.optInt("like_total_count"));

                                    hotContentAdapter.notifyItemChanged(position, "refresh");
                                }

                                @Override
                                public void a(Throwable e) {
                                    super.a(e);
                                    showToast(e.getMessage());
                                }
                            });
                }
            }

            @Override
            public void onShareClick2(int position) {
                // The dialog reads the item through its news field, which is set before show.
                ShareDialog shareDialog = new ShareDialog(TopicSquareActivity.this);
                shareDialog.news = featuredNews.get(position);
                shareDialog.show();
            }

            @Override
            public void onItemCloseClick2(int position, View view, int value) {

            }

            @Override
            public void onItemClick(int itemPosition) {
                // Same routing as the cover binders: the position goes to openNewsDetail.
                openNewsDetail(itemPosition);
            }
        });

        // Video rows reuse the like and share handling of dynamic rows, again indexing
        // featuredNews by position.
        VideoViewBinder videoViewBinder = new VideoViewBinder(new VideoViewBinder.VideoActionListener() {
            @Override
            public void onLikeClick3(int position) {
                if (checkLogin()) {
                    NewsBean news = featuredNews.get(position);

                    boolean choose = news.getIsLike() == 1;
                    ApiClient.getInstance().userLike(news.getId(), choose ? 2 : 1, news.getType())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                            .subscribe(new JsonObserver<JSONObject>() {
                                @Override
                                public void a_(JSONObject jsonObject) {
                                    super.a_(jsonObject);

                                    // As in the dynamic binder, the sent value and the new local
                                    // state both come from the choose snapshot.
                                    news.setIsLike(choose ? 0 : 1);
                                    news.setLikeCount(jsonObject.optInt("like_total_count"));

                                    hotContentAdapter.notifyItemChanged(position, "refresh");
                                }

                                @Override
                                public void a(Throwable e) {
                                    super.a(e);
                                    showToast(e.getMessage());
                                }
                            });
                }
            }

            @Override
            public void onShareClick3(int position) {
                ShareDialog shareDialog = new ShareDialog(TopicSquareActivity.this);
                shareDialog.news = featuredNews.get(position);
                shareDialog.show();
            }

            @Override
            public void onItemClick(int itemPosition) {
                openNewsDetail(itemPosition);
            }
        });

        // Short-video rows get follow, like and share callbacks, each reading featuredNews at the
        // given position.
        ShortVideoViewBinder shortVideoViewBinder = new ShortVideoViewBinder(3, new ShortVideoViewBinder.ShortVideoActionListener() {
            @Override
            public void onItemAction(int position, int num) {

            }

            @Override
            public void onItemClick(int position) {
                openNewsDetail(position);
            }

            @Override
            public void onFollowClick(int position) {
                if (checkLogin()) {
                    NewsBean news = featuredNews.get(position);

                    // Same follow request as dynamic rows: 2 when isFollow is 1, else 1, with the
                    // flag flipped in a_.
                    ApiClient.getInstance().followUser(news.getUserId(), news.getIsFollow() == 1 ? 2 : 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                            .subscribe(new JsonObserver<JSONObject>() {
                                @Override
                                public void a_(JSONObject jsonObject) {
                                    super.a_(jsonObject);

                                    news.setIsFollow(news.getIsFollow() == 1 ? 0 : 1);
                                    hotContentAdapter.notifyItemChanged(position, "refresh");
                                }

                                @Override
                                public void a(Throwable e) {
                                    super.a(e);
                                    showToast(e.getMessage());
                                }
                            });
                }
            }

            @Override
            public void onShareClick(int position) {
                ShareDialog shareDialog = new ShareDialog(TopicSquareActivity.this);
                shareDialog.news = featuredNews.get(position);
                shareDialog.show();
            }

            @Override
            public void onLikeClick(int position) {
                if (checkLogin()) {
                    NewsBean news = featuredNews.get(position);

                    boolean choose = news.getIsLike() == 1;
                    // Same like request and snapshot logic as the other binders, with the count
                    // refreshed from like_total_count.
                    ApiClient.getInstance().userLike(news.getId(), choose ? 2 : 1, news.getType())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                            .subscribe(new JsonObserver<JSONObject>() {
                                @Override
                                public void a_(JSONObject jsonObject) {
                                    super.a_(jsonObject);

                                    news.setIsLike(choose ? 0 : 1);
                                    news.setLikeCount(jsonObject.optInt("like_total_count"));

                                    hotContentAdapter.notifyItemChanged(position, "refresh");
                                }

                                @Override
                                public void a(Throwable e) {
                                    super.a(e);
                                    showToast(e.getMessage());
                                }
                            });
                }
            }
        });

        // One class is mapped to several binders. For each NewsBean, MultiType asks the linker for
        // a class and shows the item with the registered binder of that class.
        hotContentAdapter.register(NewsBean.class)
                .to(smallCoverViewBinder, bigCoverItemBinder, shortVideoViewBinder,
                        dynamicViewBinder, videoViewBinder)
                .withClassLinker((position, news) -> getBinderClass(position, (NewsBean) news));
        // Must be the same list object the callbacks index; onRefresh repeats this call after
        // parseResponse replaces the field.
        hotContentAdapter.setItems(featuredNews);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        hotContentList.setLayoutManager(layoutManager);
        hotContentList.setAdapter(hotContentAdapter);
        hotContentList.setNestedScrollingEnabled(false);
        hotContentAdapter.notifyDataSetChanged();

        // autoRefresh starts the refresh header and invokes the refresh listener, so the first
        // data load runs through onRefresh.
        refreshLayout.autoRefresh();
    }

    /**
     * Passes only the topic's title, under the "title" extra; position indexes topicItems.
     */
    private void openTopicDetail(int position) {
        Intent intent = new Intent();
        intent.putExtra("title", topicItems.get(position).getTitle());
        intent.setClass(this, TopicDetailsActivity.class);
        startActivity(intent);
    }

    // Replaces both lists with the parsed responses; the returned list stays empty.
    private List parseResponse(JSONObject response1, JSONObject response2) throws Exception {
        List list = new ArrayList();
        // New list objects are assigned here, so the adapters keep the old, cleared lists until
        // the subscriber calls setItems.
        topicItems = JsonParser.parseList(response1.optJSONArray("list"), TopicItemBean.class);
        featuredNews = JsonParser.parseList(response2.optJSONArray("list"), NewsBean.class);
        return list;
    }

    /**
     * Resets page, clears both lists at once so stale rows vanish while loading, then fetches
     * topics and the first news page together.
     */
    private void onRefresh(RefreshLayout r) {
        page = 1;

        Observable<JSONObject> observable1 = ApiClient.getInstance().fetchHotTopic(topicPage++);
        Observable<JSONObject> observable2 = ApiClient.getInstance().fetchHotContentList(pageSize, page, 0);

        // Because clearing happens before the request, a failed refresh leaves both lists empty.
        topicItems.clear();
        featuredNews.clear();
        topicAdapter.notifyDataSetChanged();
        hotContentAdapter.notifyDataSetChanged();

        // zipWith waits for one emission from each request and passes the pair to parseResponse;
        // an error from either source goes to the a override instead.
        observable1.zipWith(observable2, this::parseResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver<List>() {
                    @Override
                    public void a_(List list) {
                        super.a_(list);

                        // The list argument is the empty one from parseResponse, so the outcome is
                        // read from the fields; the empty state is shown only when both came back
                        // empty.
                        if (topicItems.size() == 0 && featuredNews.size() == 0) {
                            statusLayout.showEmpty("暂无数据");
                        } else {
                            if (topicItems.size() > 0) {
                                tvTopicHot.setVisibility(View.VISIBLE);
                            }

                            if (featuredNews.size() > 0) {
                                tvFeaturedContent.setVisibility(View.VISIBLE);
                                dividingLine.setVisibility(View.VISIBLE);
                            }

                            statusLayout.setVisibility(View.GONE);
                        }

                        // setItems is required here because parseResponse replaced both fields
                        // with new list objects.
                        topicAdapter.setItems(topicItems);
                        topicAdapter.notifyDataSetChanged();

                        hotContentAdapter.setItems(featuredNews);
                        hotContentAdapter.notifyDataSetChanged();

                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);

                        // Network errors switch the status layout to its error view, and other
                        // errors show a toast; both branches finish the refresh so the header
                        // stops.
                        if (ApiException.isNetworkError(e)) {
                            statusLayout.showError();
                            refreshLayout.finishRefresh();
                        } else {
                            showToast(e.getMessage());
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    /**
     * Only the featured news is paged; the topic list is untouched by load-more.
     */
    private void onLoadMore(RefreshLayout r) {
        ApiClient.getInstance().fetchHotContentList(pageSize, ++page, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver<JSONObject>() {
                    @Override
                    public void a_(JSONObject response) {
                        super.a_(response);

                        List<NewsBean> dataList = JsonParser.parseList(response.optJSONArray("list"), NewsBean.class);
                        // An empty page ends paging: the layout reports no more data, and page
                        // keeps its incremented value.
                        if (dataList.size() == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }

                        // Appends to the list featuredNews now holds, which is the one
                        // hotContentAdapter was last given.
                        featuredNews.addAll(dataList);
                        hotContentAdapter.notifyDataSetChanged();

                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        showToast(e.getMessage());
                        // Undoes the pre-increment so the next load-more asks for the same page
                        // again.
                        page--;
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Picks a detail screen by news type. Type 1 opens VideoPlayActivity with videoId, and type 4
     * opens DynamicDetailActivity with dynamicId. Any other type opens PlayVideoActivity with a
     * one-item list, the id and a from value of 1007. Example: a type 2 item takes the last
     * branch.
     */
    final void openNewsDetail(int position) {
        NewsBean newsInfo = featuredNews.get(position);

        Intent intent = new Intent();
        if (newsInfo.getType() == 1) {
            intent.setClass(this, VideoPlayActivity.class);
            intent.putExtra("videoId", newsInfo.getId());
        }  else if (newsInfo.getType() == 4) {
            intent.setClass(this, DynamicDetailActivity.class);
            intent.putExtra("dynamicId", newsInfo.getId());
        } else {
            intent.setClass(this, PlayVideoActivity.class);
            // The list holds just the tapped item, sent as a parcelable array list under "list".
            ArrayList movieNews = new ArrayList();
            movieNews.add(featuredNews.get(position));
            intent.putParcelableArrayListExtra("list", movieNews);
            intent.putExtra("id", featuredNews.get(position).getId());
            intent.putExtra("from", 1007);
        }

        startActivity(intent);
    }

    /**
     * Ignores position and tests in order: type 4, then type 2, then isBigCover 1, otherwise small
     * cover. Example: a type 2 item with isBigCover 1 still gets ShortVideoViewBinder because the
     * type test comes first.
     */
    private static Class getBinderClass(int position, NewsBean news) {
        if (news.getType() == 4) {
            return DynamicViewBinder.class;
        } else if (news.getType() == 2) {
            return ShortVideoViewBinder.class;
        } else if (news.getIsBigCover() == 1) {
            return BigCoverItemBinder.class;
        } else {
            return SmallCoverViewBinder.class;
        }
    }
}
