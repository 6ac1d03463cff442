/*
 * Shows the coin history as a list grouped by month. items holds each MonthCoinBudget header
 * followed by its CoinBudget rows, and the MultiTypeAdapter renders the two types with separate
 * binders. Pull-to-refresh and load-more both go through loadData, which fetches with the lastId
 * cursor, parses the "list" array, and then replaces or extends items on the main thread.
 * lastBudget and lastId carry the paging state from one load to the next.
 */
package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;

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
import com.ralvalor.mediaconvergence.adapter.ViewBinder.CoinBudgetItemBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.MonthCoinBudgetItemBinder;
import com.ralvalor.mediaconvergence.bean.MonthCoinBudget;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.MultiTypeAdapter;

public class CoinBudgetActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;

    private MultiTypeAdapter adapter;
    private List<Object> items = new ArrayList<>();
    /**
     * The month group that ends the shown list. Load-more compares it with the next page to avoid
     * repeating a month header.
     */
    MonthCoinBudget lastBudget;
    /**
     * The id of the last CoinBudget row shown, sent as the paging cursor. 0 means start from the
     * first page.
     */
    private int lastId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_budget);
        ButterKnife.bind(this);
        setPageTitle(R.string.coin_detail);

        adapter = new MultiTypeAdapter();
        adapter.register(MonthCoinBudget.class, new MonthCoinBudgetItemBinder());
        adapter.register(MonthCoinBudget.CoinBudget.class, new CoinBudgetItemBinder());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter keeps this same list, so later changes to items appear after
        // notifyDataSetChanged.
        adapter.setItems(items);
        mRecyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
        // Fires the refresh listener, so the first page is loaded through onRefresh.
        refreshLayout.autoRefresh();
    }

    private void onRefresh(RefreshLayout layout) {
        loadData(true);
    }


    private void onLoadMore(RefreshLayout layout) {
        loadData(false);
    }

    private void loadData(boolean refresh) {
        // Kept so that a failed refresh leaves load-more on the rows still shown.
        MonthCoinBudget shownBudget = lastBudget;
        int shownId = lastId;
        if (refresh) {
            // Clearing the cursor before the request makes a refresh ask for the first page rather
            // than continuing after the current rows.
            lastBudget = null;
            lastId = 0;
        }
        // The response is parsed in map. RxLifecycle ends the subscription with the activity's
        // lifecycle, and the callbacks run on the main thread.
        ApiClient.getInstance().fetchCoinBudget(10, lastId).map(json -> parseBudgets(json)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver<List<MonthCoinBudget>>() {
                    @Override
                    public void a_(List<MonthCoinBudget> monthCoinBudgets) {
                        super.a_(monthCoinBudgets);
                        if (refresh) {
                            // A refresh rebuilds the list from scratch: each month header, then
                            // that month's rows.
                            items.clear();
                            if (monthCoinBudgets.size() > 0) {
                                lastBudget = monthCoinBudgets.get(monthCoinBudgets.size() - 1);
                            }
                            for (MonthCoinBudget budget : monthCoinBudgets) {
                                items.add(budget);
                                items.addAll(budget.getList());
                            }
                        } else {
                            if (lastBudget != null && monthCoinBudgets.size() > 0) {
                                // If the page starts with the same month that ends the shown list,
                                // only its rows are appended, because the header is already
                                // visible. For example, if the shown list ends in March and the
                                // page holds March and then February, March's rows are appended,
                                // followed by a February header and its rows.
                                if (lastBudget.getTime() == monthCoinBudgets.get(0).getTime()) {
                                    items.addAll(monthCoinBudgets.get(0).getList());
                                } else {
                                    items.add(monthCoinBudgets.get(0));
                                    items.addAll(monthCoinBudgets.get(0).getList());
                                }
                                for (int i = 1; i < monthCoinBudgets.size(); i++) {
                                    items.add(monthCoinBudgets.get(i));
                                    items.addAll(monthCoinBudgets.get(i).getList());
                                }
                                lastBudget = monthCoinBudgets.get(monthCoinBudgets.size() - 1);
                            }
                        }
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        // This also shows the empty state when a refresh returns no months.
                        if (items.size() == 0) {
                            statusLayout.showEmpty("暂无数据");
                        }
                        if (refresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            // An empty load-more page means the end of the history, so further
                            // load-more is turned off.
                            if (monthCoinBudgets.size() == 0) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        if (items.size() > 0) {
                            // Each header is followed by its rows, so the last entry is expected
                            // to be a CoinBudget. Its id becomes the cursor for the next
                            // load-more.
                            lastId = ((MonthCoinBudget.CoinBudget) items.get(items.size() - 1)).getId();
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        if (refresh) {
                            lastBudget = shownBudget;
                            lastId = shownId;
                        }
                        showToast(e.getMessage());
                        // Only network errors switch the status layout to its error view. Other
                        // errors only show the toast.
                        if (ApiException.isNetworkError(e)) {
                            statusLayout.showError();
                        }
                        if (refresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    private static List<MonthCoinBudget> parseBudgets(JSONObject json) throws Exception {
        // Each element of the response's "list" array becomes one MonthCoinBudget together with
        // its nested rows.
        JSONArray array = json.optJSONArray("list");
        return JsonParser.parseList(array, MonthCoinBudget.class);
    }

}
