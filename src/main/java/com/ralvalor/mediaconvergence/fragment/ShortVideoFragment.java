/*
 * Shows a two-column grid of short videos, fetched page by page from one of several endpoints
 * chosen by the source type read from the fragment arguments. initView wires the pull-to-refresh
 * and load-more callbacks to loadPage with mode 0 or 1. The response handler either replaces
 * newsList (refresh) or appends to it (load more), and moves pageNo to the next page to fetch.
 * Tapping an item hands the list, pageNo, source and keyword to PlayVideoActivity. Item exposure
 * and player openings are reported through EventReporter.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.PlayVideoActivity;
import com.ralvalor.mediaconvergence.adapter.BaseRecyclerAdapter;
import com.ralvalor.mediaconvergence.adapter.ShortVideoAdapter;
import com.ralvalor.mediaconvergence.apiservice.CommonService;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.SpaceItemDecoration;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.ralvalor.mediaconvergence.report.EventReporter;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 首页·短视频 Fragment
 */

public class ShortVideoFragment extends LazyLoadFragment {

    @BindView(R.id.rcv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.top_title_bar)
    ConstraintLayout topTitleBar;
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;

    // 来源标识，默认是来自首页-短视频
    private int sourceType = 1002;

    /**
     * Holds the grid's items: a refresh clears and refills it, load more appends to it, and the
     * whole list is passed to the player.
     */
    private ArrayList<NewsBean> newsList = new ArrayList<>();
    private ShortVideoAdapter adapter;
    private CommonService commonService;
    /**
     * Every endpoint in loadPage is asked for this many items per request.
     */
    private final int pageSize = 10;
    private String searchKeyword = "";

    /**
     * The topic whose short videos the 1007 source lists.
     */
    private int subjectId;
    private int contentId = 0;
    //返回空结果时的重试次数
    private int emptyRetryCount = 0;
    //用作提示
    private int pageItemCount = 0;
    /**
     * The next page to request on load more. A non-empty refresh sets it to 2 because the refresh
     * fetched page 1, and each non-empty load-more page adds 1.
     */
    private int pageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadPage relies on this service, so it must be set before the refresh or initView can
        // trigger a load.
        commonService = ApiClient.getInstance();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_short_video;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * autoRefresh fires the refresh listener set in initView, which runs loadPage(0).
     */
    @Override
    public final void lazyLoad() {
        //自动触发下拉刷新
        refreshLayout.autoRefresh();
    }

    @Override
    public final void initView() {
        //读取参数
        if (null != getArguments()) {
            // getInt returns 0 when "from" is absent, so a Bundle without it replaces the 1002
            // default with 0, and loadPage then falls through to the liked-list endpoint.
            sourceType = getArguments().getInt("from");
            searchKeyword = getArguments().getString("search", "");
            subjectId = getArguments().getInt("subjectId");
        }
        //初始化标题栏
        ivTopBack.setVisibility(View.GONE);
        tvPageTitle.setText(R.string.bnb_title_short_video);
        // 话题页的小视频标签: the topic's header stands in for the title bar
        if (sourceType == 1007) {
            topTitleBar.setVisibility(View.GONE);
        }
        //设置刷新
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        //设置列表
        adapter = new ShortVideoAdapter(getContext());
        // A tap on a cell goes to openPlayer with the tapped position.
        adapter.onItemClickListener = this::openPlayer;
        adapter.setItems(newsList);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), 2, 2));
        mRecyclerView.setAdapter(adapter);
        // Each time a grid cell attaches, its item is reported as an exposure with type 50007 and
        // place 400. Items that are null or have id -1 are not reported.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                //打点：item 曝光
                int position = layoutManager.getPosition(view);
                NewsBean newsBean = adapter.getItem(position);
                if (newsBean == null ||
                        newsBean.getId() == -1) {
                    return;
                }
                TrackEvent event = new TrackEvent();
                event.setOpType(50007);
                event.setOpTarget(String.valueOf(newsBean.getId()));
                // The timestamp is in seconds; for example, 1700000000123 ms becomes 1700000000.
                event.setLocalTime(System.currentTimeMillis() / 1000);
                event.setOpPlace(400);
                EventReporter.report(event);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        //刷新列表
        adapter.notifyDataSetChanged();
        //来自个人中心或搜索
        if (sourceType == 1001 || sourceType == 1003) {
            // These sources also disable pull-to-refresh, so the first page is loaded directly
            // here with mode 0 instead of through the refresh listener.
            topTitleBar.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
            loadPage(0);
        }
    }

    //下拉刷新
    private void onRefresh(RefreshLayout refreshLayout) {
        // Mode 0 asks for page 1 and replaces the list.
        loadPage(0);
    }

    //上拉到底部
    private void onLoadMore(RefreshLayout refreshLayout) {
        // Mode 1 asks for page pageNo and appends to the list.
        loadPage(1);
    }

    //点击 item,启动短视频播放页
    private void openPlayer(BaseRecyclerAdapter adapterView, View view, int position) {
        Intent intent = new Intent();
        intent.setClass(getContext(), PlayVideoActivity.class);
        // 传入List、id、点击item之前的contentId和上拉加载到第几页
        intent.putParcelableArrayListExtra("list", newsList);
        intent.putExtra("id", adapter.getItem(position).getId());
        intent.putExtra("contentId", contentId);
        intent.putExtra("from", sourceType);
        // pageNo is the next page this fragment would request, so it is 2 after one refresh and 3
        // after one non-empty load more.
        intent.putExtra("page", pageNo);
        intent.putExtra("search", searchKeyword);
        startActivity(intent);
        //打点：展现播放页
        EventReporter.report(new TrackEvent().createEvent(400, 50000));
    }

    //加载短视频列表: mode=0下拉刷新，mode>0上拉加载
    private void loadPage(int mode) {
        //1002：首页；1003：搜索；其余：个人中心-已赞
        (sourceType == 1002 ? commonService.obtainNewRecommend(2, pageSize)
                : sourceType == 1003 ? commonService.searchSVideoByKeyword(mode == 0 ? 1 : pageNo, pageSize, searchKeyword) : sourceType == 1007 ? commonService.fetchTopicContentList(subjectId, 2, mode == 0 ? 1 : pageNo, pageSize)
                : commonService.obtainShortVideoLikedList(mode == 0 ? 1 : pageNo, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                .subscribe(new JsonObserver() {
                    // Parses the "list" array of the JSON response into NewsBean objects. For
                    // source 1002 only, an empty list with is_end equal to 0 triggers one repeat
                    // request in the same mode, counted by emptyRetryCount. Any response that does
                    // not trigger a retry resets the count to 0. A missing is_end reads as -1, so
                    // it never triggers a retry.
                    @Override
                    public void a_(Object o) {
                        JSONObject object = (JSONObject) o;
                        super.a_(object);
                        // 转换json object到bean
                        List<NewsBean> newsBeanList = JsonParser.parseList(object.optJSONArray("list"), NewsBean.class);
                        if (newsBeanList.size() == 0 && sourceType == 1002 &&
                                object.optInt("is_end", -1) == 0 &&
                                emptyRetryCount == 0) {
                            //返回空且未结束时，重试一次
                            emptyRetryCount++;
                            loadPage(mode);
                        } else {
                            emptyRetryCount = 0;
                        }
                        //下拉刷新
                        if (mode == 0) {
                            // Clearing and refilling the list keeps the same instance that
                            // openPlayer passes to the player.
                            newsList.clear();
                            pageItemCount = newsBeanList.size();
                            newsList.addAll(0, newsBeanList);
                            if (newsList.size() == 0) {
                                statusLayout.showEmpty("暂无数据");
                                adapter.notifyDataSetChanged();
                            } else {
                                // Page 1 has just been loaded, so the next load more asks for page
                                // 2.
                                pageNo = 2;
                                if (pageItemCount > 0 &&
                                        pageItemCount != 0 &&
                                        sourceType == 1002) {
                                    // For the recommend source, a custom toast at the top of the
                                    // refresh layout's window position shows how many items
                                    // arrived. For example, 10 items gives "为你推荐10条内容".
                                    Toast toast = new Toast(getContext());
                                    int[] location = new int[2];
                                    refreshLayout.getLocationInWindow(location);
                                    toast.setGravity(Gravity.TOP, 0, location[1]);
                                    View view = LayoutInflater.from(getContext()).inflate(R.layout.refresh_text_prompt_layout, null);
                                    TextView textView = view.findViewById(R.id.tv_text);
                                    String text = String.format(Locale.getDefault(),
                                            "为你推荐%d条内容", pageItemCount);
                                    textView.setText(text);
                                    toast.setView(view);
                                    // 0 is the value of Toast.LENGTH_SHORT.
                                    toast.setDuration(0);
                                    toast.show();
                                }
                                statusLayout.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                            refreshLayout.finishRefresh();
                        } else
                            //上拉加载
                        {
                            // An empty page leaves pageNo unchanged and marks the footer as having
                            // no more data instead of finishing a normal load.
                            newsList.addAll(newsBeanList);
                            statusLayout.setVisibility(View.GONE);
                            if (newsBeanList.size() > 0) {
                                pageNo++;
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadMore();
                            } else
                                //暂无更多数据
                            {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    // Both finish calls run whatever the mode, so neither the refresh nor the
                    // load-more indicator is left running after a failure.
                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // A ConnectException shows the status layout's error view. Any other error shows
                        // its message.
                        if (e instanceof ConnectException) {
                            statusLayout.showError();
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                });
    }
}
