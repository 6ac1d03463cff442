/*
 * Fills a vertical list with topic items that ApiClient.fetchTopicContentList returns page by
 * page, and handles taps on them. initView reads the nav item and subject id from the arguments
 * and wires up the adapter and the refresh layout. lazyLoad starts a refresh, and both the refresh
 * and load-more listeners call load, which updates the shared newsList and page. Row callbacks
 * lead to openItem, like or a ShareDialog, and each one indexes newsList by adapter position, so
 * positions must match the list as the adapter last saw it.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvalor.framework.network.ApiException;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.DynamicDetailActivity;
import com.ralvalor.mediaconvergence.activity.PlayVideoActivity;
import com.ralvalor.mediaconvergence.activity.VideoPlayActivity;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.DynamicViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.SmallCoverViewBinder;
import com.ralvalor.mediaconvergence.bean.NavItem;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.dialog.ShareDialog;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

/**
 * One tab of a topic: its items of the channel that "navItem" names (0 all, 4 posts, 1 videos),
 * for the topic "subjectId"; pull to refresh, load more, open, like and share.
 */
public class TypeDataListFragment extends LazyLoadFragment {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;

    /**
     * The adapter receives this list once, in initView. load edits it in place and then notifies
     * the adapter, so the field must never be pointed at another list.
     */
    final ArrayList<NewsBean> newsList = new ArrayList<>();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private NavItem navItem;
    private int subjectId;
    /**
     * This is the last page shown so far. A load more asks for page + 1 and advances the field
     * only when that page returned items.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_type_data_list;
    }

    @Override
    public void initView() {
        // The arguments must hold both keys. load reads navItem's channel id, so a missing navItem
        // fails on the first request.
        navItem = getArguments().getParcelable("navItem");
        subjectId = getArguments().getInt("subjectId");
        adapter.register(NewsBean.class).to(new SmallCoverViewBinder(this::openItem),
                new DynamicViewBinder(false, 3, new DynamicViewBinder.DynamicActionListener() {
                    @Override
                    public void onItemClick(int position) {
                        openItem(position);
                    }

                    @Override
                    public void onLikeClick2(int position) {
                        like(position);
                    }

                    @Override
                    public void onShareClick2(int position) {
                        ShareDialog shareDialog = new ShareDialog(getContext());
                        shareDialog.news = newsList.get(position);
                        shareDialog.show();
                    }

                    @Override
                    public void onFollowClick2(int position) {
                    }

                    @Override
                    public void onItemCloseClick2(int position, View anchorView, int mode) {
                    }
                })).withClassLinker((position, news) -> ((NewsBean) news).getType() == 4 ? DynamicViewBinder.class : SmallCoverViewBinder.class);
        adapter.setItems(newsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> load(true));
        refreshLayout.setOnLoadMoreListener(layout -> load(false));
    }

    @Override
    public void lazyLoad() {
        // autoRefresh runs the refresh listener, so the first load is load(true).
        refreshLayout.autoRefresh();
    }

    private void load(boolean refresh) {
        // The request runs on an io thread, and results return on the main thread because the
        // callbacks touch views; the subscription is bound to lifecycleSubject. Example: after a
        // refresh, page is 1, so a load more asks for page 2 with 10 items per page. If that page
        // returns items, page becomes 2 and the next load more asks for 3. If it fails, page stays
        // 1, so a retry asks for 2 again.
        ApiClient.getInstance().fetchTopicContentList(subjectId, navItem.getChannelId(), refresh ? 1 : page + 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                .subscribe(new JsonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        List<NewsBean> list = JsonParser.parseList(object.optJSONArray("list"), NewsBean.class);
                        if (refresh) {
                            // A refresh replaces the list even when the new page is empty, and
                            // resets page to 1 to match the page it requested.
                            newsList.clear();
                            page = 1;
                            refreshLayout.finishRefresh();
                        } else if (list.isEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            page++;
                            refreshLayout.finishLoadMore();
                        }
                        newsList.addAll(list);
                        adapter.notifyDataSetChanged();
                        // The status view is chosen from the whole list, not the latest page, so
                        // an empty load more after earlier content keeps the content shown.
                        if (newsList.isEmpty()) {
                            statusLayout.showEmpty("暂无数据");
                        } else {
                            statusLayout.showContent();
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        if (ApiException.isNetworkError(e)) {
                            statusLayout.showError();
                        } else {
                            showToast(e.getMessage());
                        }
                        // Both indicators are stopped because a does not know whether a refresh or
                        // a load more was running. page is left unchanged.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    private void like(int position) {
        // Liking needs a signed-in user; when checkLogin returns false, the tap is dropped.
        if (!checkLogin()) {
            return;
        }
        NewsBean news = newsList.get(position);
        // The action value sent depends on the current state: 2 when getIsLike() is 1, and 1
        // otherwise.
        ApiClient.getInstance().userLike(news.getId(), news.getIsLike() == 1 ? 2 : 1, news.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                .subscribe(new JsonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // The like state and count are taken from the server's reply rather than
                        // changed locally. The "refresh" payload lets the row be partly rebound
                        // instead of recreated.
                        news.setIsLike(object.optInt("is_liked"));
                        news.setLikeCount(object.optInt("like_total_count"));
                        adapter.notifyItemChanged(position, "refresh");
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * As on the topic square: posts open DynamicDetailActivity, videos VideoPlayActivity, short
     * videos PlayVideoActivity with this one item.
     */
    private void openItem(int position) {
        NewsBean news = newsList.get(position);
        Intent intent = new Intent();
        if (news.getType() == 4) {
            intent.setClass(getContext(), DynamicDetailActivity.class);
            intent.putExtra("dynamicId", news.getId());
        } else if (news.getType() == 1) {
            intent.setClass(getContext(), VideoPlayActivity.class);
            intent.putExtra("videoId", news.getId());
        } else {
            ArrayList<NewsBean> list = new ArrayList<>();
            list.add(news);
            intent.setClass(getContext(), PlayVideoActivity.class);
            intent.putParcelableArrayListExtra("list", list);
            intent.putExtra("id", news.getId());
            intent.putExtra("from", 1007);
        }
        startActivity(intent);
    }
}
