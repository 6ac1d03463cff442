/*
 * Pairs two requests, short videos and news, into one row list for the first page, then appends
 * further news pages on load-more. search fetches page 1 of both with Observable.zip, so the list
 * is replaced only once both answers have arrived, and it sets the news cursor to 2. loadNews then
 * adds one news page per pull and advances that cursor. Inline playback is stopped through
 * onPlayerReset before each new search.
 */
package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.NewsCompositeAdapter;
import com.ralvalor.mediaconvergence.bean.MutiItem;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: news and short videos whose titles hold the keyword, in the result mode of
 * NewsCompositeAdapter. The short videos come first as one strip row ("all" opens the short-video
 * search), then the news, a page at a time; news rows play their video inline.
 */
public class SearchActivity extends BaseVideoListActivity {
    /**
     * Page size of every news request, used both for the first page and for each later page.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * The strip is the first page of the short-video search at the grid's page size, so the
     * player it opens goes on from page 2.
     */
    private static final int STRIP_SIZE = 10;

    private EditText etSearch;
    private SmartRefreshLayout refreshLayout;
    private NewsCompositeAdapter adapter;
    private final List<MutiItem> items = new ArrayList<>();
    /**
     * Kept so that load-more asks for the keyword of the search that filled the list, even if the
     * field is edited afterwards.
     */
    private String keyword = "";
    /**
     * The next page of news to load.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        etSearch = findViewById(R.id.et_search);
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        adapter = new NewsCompositeAdapter(this, false);
        adapter.setItems(items);
        adapter.listener = position -> adapter.startPlayback(position);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh stays off, and load-more stays off until the first search succeeds, so
        // no page is requested before a keyword exists.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(layout -> loadNews());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        // The keyboard's editor action runs the same search as the button, and returning true
        // marks the action as handled.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
    }

    @Override
    public NewsBean getNewsBean(int position) {
        // Only valid for news rows: the strip row's data is a list of NewsBean, not a single
        // NewsBean.
        return (NewsBean) ((MutiItem) adapter.getItem(position)).getData();
    }

    @Override
    public void onPlayerReset() {
        if (adapter.playingPosition != RecyclerView.NO_POSITION) {
            adapter.stopPlayback(adapter.playingPosition);
        }
    }

    /**
     * An empty keyword is refused. Otherwise the first page of short videos and of news replaces
     * the list.
     */
    private void search() {
        String text = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast(getString(R.string.search_keyword_empty));
            return;
        }
        keyword = text;
        adapter.keyword = text;
        // Playback is stopped before the rows are replaced, while playingPosition still points
        // into the old list.
        onPlayerReset();
        // zip waits for both requests and hands their two JSON bodies to toRows. If either request
        // fails, a runs and the old list stays as it was.
        Observable.zip(ApiClient.getInstance().searchSVideoByKeyword(1, STRIP_SIZE, keyword),
                ApiClient.getInstance().searchByKeyword(1, PAGE_SIZE, keyword), this::toRows)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver<List<MutiItem>>() {
                    @Override
                    public void a_(List<MutiItem> rows) {
                        items.clear();
                        items.addAll(rows);
                        // Page 1 of news came with the search, so the next load-more asks for page
                        // 2.
                        page = 2;
                        // When both results are empty, the adapter is told to show its empty
                        // status instead of rows.
                        if (items.isEmpty()) {
                            adapter.showEmptyStatus("暂无数据");
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.setEnableLoadMore(true);
                        // Clears any no-more-data state a previous keyword reached, so load-more
                        // works again for the new one.
                        refreshLayout.resetNoMoreData();
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * The short videos as one strip row (none when there are none), then one row per news item.
     */
    private List<MutiItem> toRows(JSONObject videos, JSONObject news) {
        List<MutiItem> rows = new ArrayList<>();
        List<NewsBean> videoList = JsonParser.parseList(videos.optJSONArray("list"), NewsBean.class);
        if (!videoList.isEmpty()) {
            MutiItem strip = new MutiItem();
            // All the videos go into a single row of type 21 whose data is the whole list, not one
            // row per video.
            strip.setType(21);
            strip.setData(videoList);
            rows.add(strip);
        }
        rows.addAll(newsRows(news));
        return rows;
    }

    private static List<MutiItem> newsRows(JSONObject news) {
        List<MutiItem> rows = new ArrayList<>();
        for (NewsBean bean : JsonParser.parseList(news.optJSONArray("list"), NewsBean.class)) {
            MutiItem row = new MutiItem();
            // The row type is taken from each item's own type field, so news rows can differ in
            // layout type.
            row.setType(bean.getType());
            row.setData(bean);
            rows.add(row);
        }
        return rows;
    }

    private void loadNews() {
        ApiClient.getInstance().searchByKeyword(page, PAGE_SIZE, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver<JSONObject>() {
                    @Override
                    public void a_(JSONObject news) {
                        List<MutiItem> rows = newsRows(news);
                        items.addAll(rows);
                        adapter.notifyDataSetChanged();
                        // The page advances only on success; after a failure it stays, so the next
                        // pull retries the same page.
                        page++;
                        // Only an empty page ends loading; a short page that is not empty leaves
                        // load-more open.
                        if (rows.isEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        refreshLayout.finishLoadMore();
                        showToast(e.getMessage());
                    }
                });
    }
}
