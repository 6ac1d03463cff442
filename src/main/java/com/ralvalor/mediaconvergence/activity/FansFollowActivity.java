/*
 * Shows one paged list of either fans or followed users, chosen by the boolean extra that start()
 * sets. Pull-to-refresh and load-more both end in loadData. loadData moves the page counter,
 * fetches one page of pageSize items and parses its list array on an IO thread, then updates
 * fansFollowList and the refresh widget on the main thread. The adapter and
 * FansFollowActionListener use that same fansFollowList instance, so the screen shows a change to
 * it once the adapter is notified.
 */
package com.ralvalor.mediaconvergence.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.ralvalor.mediaconvergence.adapter.ViewBinder.FollowViewBinder;
import com.ralvalor.mediaconvergence.bean.FansFollowInfo;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FansFollowActivity extends BaseActivity {

    @BindView(R.id.statusLayout)
    StatusLayout statusLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    /**
     * Passed to the adapter by setItems and read by position in FansFollowActionListener, so both
     * must see the same list loadData fills.
     */
    List<FansFollowInfo> fansFollowList = new ArrayList<>();
    MultiTypeAdapter multiTypeAdapter;
    /**
     * One-based page last asked for. A refresh resets it to 1, a load-more adds one before the
     * request, and a failed load-more takes that one back.
     */
    private int page = 1;
    private final int pageSize = 10;

    public static void start(Context context, boolean isFansList) {
        Intent starter = new Intent();
        starter.setClass(context, FansFollowActivity.class);
        starter.putExtra("isFansListPage", isFansList);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_follow);
        ButterKnife.bind(this);
        // Defaults to false, so starting without the extra shows the follow list.
        boolean isFansList = getIntent().getBooleanExtra("isFansListPage", false);
        if (isFansList) {
            setPageTitle(R.string.fan);
        } else {
            setPageTitle(R.string.follow);
        }
        // The lambdas capture isFansList, so every later refresh and load-more uses the mode read
        // here.
        refreshLayout.setOnRefreshListener(layout -> onRefresh(isFansList, layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(isFansList, layout));
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(FansFollowInfo.class, new FollowViewBinder(new FansFollowActionListener(this)));
        multiTypeAdapter.setItems(fansFollowList);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(multiTypeAdapter);
        multiTypeAdapter.notifyDataSetChanged();
        // Fires the refresh listener, so the first page goes through the same loadData(true, ...)
        // path as a pull.
        refreshLayout.autoRefresh();
    }

    private void onRefresh(boolean isFansList, RefreshLayout layout) {
        loadData(true, isFansList);
    }

    private void onLoadMore(boolean isFansList, RefreshLayout layout) {
        loadData(false, isFansList);
    }

    /**
     * Sets page before the request: a refresh asks for page 1, and a load-more after page 2 asks
     * for page 3.
     */
    private void loadData(boolean isRefresh, boolean isFansList) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        //粉丝列表/关注列表
        (isFansList ? ApiClient.getInstance().fetchFansList(pageSize, page) :
                ApiClient.getInstance().fetchFollowList(pageSize, page))
                .subscribeOn(Schedulers.io()).map(FansFollowActivity::parseList)
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject)).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonObserver() {
            @Override
            public void onNext(Object o) {
                // The item is the raw List that parseList returned inside map, so this cast is
                // unchecked.
                List<FansFollowInfo> list = (List<FansFollowInfo>) o;
                super.onNext(list);
                // After a refresh clears the list, the total is empty only when the first page
                // came back empty.
                if (isRefresh) {
                    fansFollowList.clear();
                }
                fansFollowList.addAll(list);
                if (fansFollowList.size() == 0) {
                    statusLayout.showMessage("暂无数据");
                    refreshLayout.finishRefresh();
                } else {
                    statusLayout.setVisibility(View.GONE);
                    // Only a load-more reaches this check with an empty page. For example, with 20
                    // rows shown and page 3 empty, the widget is marked as having no more data,
                    // and page stays at 3.
                    if (list.size() == 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
                multiTypeAdapter.setItems(fansFollowList);
                multiTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // The page that failed is asked again by the next load-more.
                if (!isRefresh) {
                    page--;
                }
                // When isApiError accepts the throwable, both refresh and load-more are finished
                // and the status layout shows its error view. Otherwise the message is toasted and
                // only the finish call that matches the request runs.
                if (ApiException.isApiError(throwable)) {
                    statusLayout.showError();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    showToast(throwable.getMessage());
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * optJSONArray returns null when list is absent or is not an array. onNext casts the raw List
     * back.
     */
    private static List parseList(JSONObject jsonObject) throws Exception {
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        return JsonParser.parseList(jsonArray, FansFollowInfo.class);
    }
}
