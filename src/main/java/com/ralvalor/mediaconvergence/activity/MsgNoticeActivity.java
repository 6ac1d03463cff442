/*
 * Shows the user's notices as a paged list with pull-to-refresh and load-more, and sends replies
 * to them. Each MsgNoticeBean row is drawn by one of two binders, chosen by resolveBinderClass.
 * loadData tracks the page, fetches and parses a page off the main thread, and merges it into
 * noticeList, the list shared by the adapter and MsgNoticeItemClickListener. submitReply posts a
 * comment for a notice once checkLogin passes.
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
import com.ralvalor.framework.network.ApiException;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.MsgNoticeViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.SystemNoticeViewBinder;
import com.ralvalor.mediaconvergence.bean.MsgNoticeBean;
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

public class MsgNoticeActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.statusLayout)
    StatusLayout statusLayout;
    MultiTypeAdapter multiTypeAdapter;
    List<MsgNoticeBean> noticeList = new ArrayList<>();
    /**
     * One-based page last asked for. An empty load-more page leaves it advanced, and a failed one
     * steps it back.
     */
    private int page = 1;
    private final int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notice);
        ButterKnife.bind(this);
        setPageTitle(R.string.msg_notice);
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
        multiTypeAdapter = new MultiTypeAdapter();
        // One class maps to two binders, and the linker picks a binder for each item. Any class
        // the linker returns must also appear in the to(...) list.
        multiTypeAdapter.register(MsgNoticeBean.class)
                .to(new SystemNoticeViewBinder(), new MsgNoticeViewBinder(new MsgNoticeItemClickListener(this)))
                .withClassLinker((position, notice) -> resolveBinderClass(position, (MsgNoticeBean) notice));
        multiTypeAdapter.setItems(noticeList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(multiTypeAdapter);
        multiTypeAdapter.notifyDataSetChanged();
        refreshLayout.autoRefresh();
    }

    private void onRefresh(RefreshLayout layout) {
        loadData(true);
    }

    private void onLoadMore(RefreshLayout layout) {
        loadData(false);
    }

    /**
     * Type 3 uses SystemNoticeViewBinder and any other type uses MsgNoticeViewBinder. The position
     * argument is ignored.
     */
    private static Class resolveBinderClass(int position, MsgNoticeBean bean) {
        if (bean.getType() == 3) {
            return SystemNoticeViewBinder.class;
        }
        return MsgNoticeViewBinder.class;
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // subscribeOn applies to the whole upstream, so parseList in map still runs on the IO
        // thread even though it is written first.
        ApiClient.getInstance().fetchNoticeList(pageSize, page).map(MsgNoticeActivity::parseList).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindActivity(lifecycleSubject)).subscribe(new JsonObserver() {
            @Override
            public void onNext(Object o) {
                List<MsgNoticeBean> list = (List<MsgNoticeBean>) o;
                super.onNext(list);
                // For a page with items, a refresh replaces the rows and a load-more appends them.
                // For example, 10 rows shown plus a page of 10 gives 20.
                if (list.size() > 0) {
                    if (isRefresh) {
                        noticeList.clear();
                    }
                    statusLayout.setVisibility(View.GONE);
                    noticeList.addAll(list);
                    multiTypeAdapter.setItems(noticeList);
                    multiTypeAdapter.notifyDataSetChanged();
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    // For an empty page, only a refresh clears the rows and shows the empty
                    // message. Both finish calls run either way, so an empty refresh also marks
                    // the list as having no more data.
                    if (isRefresh) {
                        noticeList.clear();
                        statusLayout.showMessage("暂无消息");
                        multiTypeAdapter.notifyDataSetChanged();
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // The page that failed is asked again by the next load-more.
                if (!isRefresh) {
                    page--;
                }
                // An API error shows the status layout's error view even over rows already loaded.
                // Any other failure only shows a toast.
                if (ApiException.isApiError(throwable)) {
                    statusLayout.showError();
                } else {
                    showToast(throwable.getMessage());
                }
                if (isRefresh) refreshLayout.finishRefresh(); else refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * optJSONArray returns null when list is absent or is not an array. onNext casts the raw List
     * back.
     */
    private static List parseList(JSONObject jsonObject) throws Exception {
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        return JsonParser.parseList(jsonArray, MsgNoticeBean.class);
    }

    /**
     * Does nothing unless checkLogin() returns true. The reply is sent with the notice's content
     * id, content type and comment id, and SubmitCommentObserver receives the result on the main
     * thread.
     */
    void submitReply(String content, MsgNoticeBean notice) {
        if (checkLogin()) {
            ApiClient.getInstance()
                    .submitComment(notice.getContentId(), notice.getContentType(), content, notice.getCommentId())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject)).subscribe(new SubmitCommentObserver(this));
        }
    }
}
