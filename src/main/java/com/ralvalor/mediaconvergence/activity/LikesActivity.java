/*
 * Shows the rows returned by obtainUserLikedList, fifteen per page, in a RecyclerView inside a
 * SmartRefreshLayout. Pull-to-refresh reloads page 1 and load-more asks for the next page; both go
 * through loadData, which parses each response into MutiItem rows, updates the items list and
 * closes the refresh or load-more state. The adapter's listener starts inline playback through
 * playItemAt, and onPlayerReset stops it when a load begins or when the playing row scrolls mostly
 * out of view. pageNumber, items and the adapter's playingPosition are the state these paths
 * share.
 */
package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.NewsCompositeAdapter;
import com.ralvalor.mediaconvergence.bean.MutiItem;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LikesActivity extends BaseVideoListActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private NewsCompositeAdapter mAdapter;

    private int pageNumber = 1;

    private final int pageSize = 15;

    List<MutiItem> items = new ArrayList<>();

    @Override
    public NewsBean getNewsBean(int position) {
        // Assumes the row at position holds a single NewsBean; rows of type 21 carry a
        // List<NewsBean> instead, so this cast fits only rows of the other types.
        return (NewsBean) ((MutiItem) mAdapter.getItem(position)).getData();
    }

    @Override
    public void onPlayerReset() {
        // There is nothing to stop while the adapter is not yet made or reports NO_POSITION.
        if (mAdapter != null && mAdapter.playingPosition != RecyclerView.NO_POSITION) {
            mAdapter.stopPlayback(mAdapter.playingPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        this.setPageTitle(R.string.like_page_tile);
        ButterKnife.bind(this);

        mAdapter = new NewsCompositeAdapter(this);
        // items is passed to the adapter once here; loadData later changes this same list in place
        // and then calls notifyDataSetChanged.
        mAdapter.setItems(items);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        // Playback requests from a row in the adapter come back to playItemAt.
        mAdapter.listener = this::playItemAt;
        //上下滑的时候停止播放
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions are checked only while MCPlayerView reports a video is set.
                if (MCPlayerView.getInstance().videoSet) {
                    // A positive dy scrolls toward later rows, so the playing row can leave
                    // through the top edge, and it is tested only while it is the first visible
                    // row.
                    if (dy > 0) {
                        int playingPosition = mAdapter.playingPosition;
                        if (layoutManager.findFirstVisibleItemPosition() == playingPosition) {
                            View itemView = layoutManager.findViewByPosition(playingPosition);
                            // For a 300-pixel row the test is getBottom() - 100 <=
                            // mRecyclerView.getTop(), so playback stops once at most 100 pixels of
                            // the row lie below that edge.
                            if (itemView.getBottom() - itemView.getHeight() / 3 <= mRecyclerView.getTop()) {
                                onPlayerReset();
                            }
                        }
                    } else if (dy < 0) {
                        int playingPosition = mAdapter.playingPosition;
                        // The mirror case for upward scrolling: the playing row must be the last
                        // visible one, and playback stops when its top plus a third of its height
                        // reaches the RecyclerView's bottom.
                        if (layoutManager.findLastVisibleItemPosition() == playingPosition) {
                            View itemView = layoutManager.findViewByPosition(playingPosition);
                            if (itemView.getTop() + itemView.getHeight() / 3 >= mRecyclerView.getBottom()) {
                                onPlayerReset();
                            }
                        }
                    }
                }
            }
        });

        // The first page is loaded as a refresh, so finishRefresh is the state closed when it
        // returns.
        loadData(true);
    }

    private void onLoadMore(RefreshLayout layout) {
        loadData(false);
    }

    private void onRefresh(RefreshLayout layout) {
        loadData(true);
    }

    private void playItemAt(int position) {
        mAdapter.startPlayback(position);
    }


    private void loadData(boolean refresh) {
        // For example, after a refresh and two load-mores pageNumber is 3, and the next refresh
        // sets it back to 1.
        if (refresh) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }

        // This load may replace rows, so any inline playback is stopped first.
        if (MCPlayerView.getInstance().videoSet) {
            onPlayerReset();
        }
        // The request runs on the io scheduler and results come back on the main thread;
        // bindActivity ties it to the activity lifecycle events from lifecycleSubject, so it ends
        // with the activity.
        ApiClient.getInstance().obtainUserLikedList(pageNumber, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver() {
                    @Override
                    public void a_(Object t) {
                        JSONObject jsonObject = (JSONObject) t;
                        super.a_(jsonObject);
                        // The rows come from the response's list array, and each element's type
                        // field decides how it is parsed.
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        int length = jsonArray.length();

                        List<MutiItem> list = new ArrayList<>();

                        for (int i = 0; i < length; i++) {
                            int style = jsonArray.optJSONObject(i).optInt("type");
                            // Type 21 becomes one row holding the element's nested list parsed as
                            // NewsBean objects; every other type becomes one row with the element
                            // itself parsed as a single NewsBean.
                            if (style == 21) {
                                MutiItem mutiItem = new MutiItem();
                                mutiItem.setType(style);
                                List<NewsBean> list2 = JsonParser.parseList(jsonArray.optJSONObject(i).optJSONArray("list"), NewsBean.class);
                                mutiItem.setData(list2);
                                list.add(mutiItem);
                            } else {
                                MutiItem mutiItem = new MutiItem();
                                NewsBean bean = JsonParser.parseObject(jsonArray.optJSONObject(i), NewsBean.class);
                                mutiItem.setType(style);
                                mutiItem.setData(bean);
                                list.add(mutiItem);
                            }

                        }

                        // An empty refresh keeps the rows already shown instead of clearing them;
                        // a non-empty one replaces them.
                        if (refresh && list.size() > 0) {
                            items.clear();
                        }

                        items.addAll(list);

                        // The empty status is shown only when no rows are held at all, whether
                        // after a refresh or a load-more.
                        if (items.size() == 0) {
                            mAdapter.showEmptyStatus("暂无数据");
                        }

                        mAdapter.notifyDataSetChanged();

                        if (refresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            // An empty load-more page ends paging with
                            // finishLoadMoreWithNoMoreData, and pageNumber stays at that page.
                            if (list.size() != 0) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        // The page that failed is asked again by the next load-more.
                        if (!refresh) {
                            pageNumber--;
                        }
                        showToast(e.getMessage());
                        // Both states are closed because the failure may come from either kind of
                        // load.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }
}
