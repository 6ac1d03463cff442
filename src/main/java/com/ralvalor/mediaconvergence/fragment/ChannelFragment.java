/*
 * Shows one channel's news list in a RecyclerView with pull-to-refresh and load-more. Each load
 * asks for page 1 of channelId with pageSize entries and parses the response's "list" array into
 * NewsBean objects. Those are prepended to the shared items list on refresh or appended on
 * load-more. The adapter is given that same list in initViews, so every row callback (play, like,
 * share, not-interested, report) indexes items by adapter position. Rows of type 4 render through
 * LiveViewBinder and all other NewsBean rows through VideoViewBinder, and each attached NewsBean
 * row sends an exposure event.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.ralvalor.framework.network.ApiException;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.LoginActivity;
import com.ralvalor.mediaconvergence.activity.VideoPlayActivity;
import com.ralvalor.mediaconvergence.adapter.BaseImageAdapter;
import com.ralvalor.mediaconvergence.adapter.ItemAdapter;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.LiveViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.RefreshItemBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.VideoViewBinder;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.RefreshItem;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.SpaceItemDecoration;
import com.ralvalor.mediaconvergence.common.account.UserSession;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.dialog.ReportDialogFragment;
import com.ralvalor.mediaconvergence.common.dialog.ShareDialogFragment;
import com.ralvalor.mediaconvergence.common.util.DisplayUtil;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.ralvalor.mediaconvergence.track.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Description: 频道详情
 */
public class ChannelFragment extends BaseFragment {

    @BindView
    SmartRefreshLayout refreshLayout;

    @BindView
    StatusLayout statusLayout;

    @BindView
    RecyclerView mRecyclerView;

    /**
     * Sent as the page size of every fetch in loadData.
     */
    private final int pageSize = 10;

    ItemAdapter adapter;

    /**
     * -1 means no channel is set. In that case shares use source 0 and exposure events keep place
     * 100. Any other value switches shares to source 1 and events to place 103, with the id
     * attached as the other target.
     */
    int channelId = -1;


    /**
     * The one backing list for the adapter and every callback. A removal must take the entry out
     * of items and pass the same index to the adapter, or positions drift from the rows shown.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * lastLoadCount is the size of the latest non-empty response and feeds the refresh prompt.
     * lastContentId is the contentId of the last entry of the latest refreshed page.
     */
    private int lastLoadCount = 0, lastContentId = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_sub_homepage;
    }

    @Override
    public void setUserVisibleHint(boolean userVisibleHint) {
        super.setUserVisibleHint(userVisibleHint);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Makes the same call as autoRefresh, so an external reload and a RefreshItem tap take the
     * same path.
     */
    @Override
    public final void reloadData() {
        refreshLayout.h();
    }

    @Override
    public final void initViews() {
        // Pull-to-refresh goes through onRefreshRequested to loadData(true), and load-more goes
        // through onLoadMore to loadData(false).
        refreshLayout.a((com.scwang.smartrefresh.layout.b.d) this::onRefreshRequested);
        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) this::onLoadMore);
        adapter = new ItemAdapter();
        // NewsBean rows get two binders, and getViewBinderClass picks between them per item.
        adapter.a(NewsBean.class)
                .a(
                        new VideoViewBinder(new VideoViewBinder.VideoActionListener() {

                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), VideoPlayActivity.class);
                                // The position indexes items directly, which holds only while
                                // items and the adapter stay in step.
                                NewsBean news = (NewsBean) items.get(position);
                                intent.putExtra("videoId", news.getId());
                                startActivity(intent);
                            }


                            @Override
                            public void onLikeClick3(final int position) {
                                // A logged-out user is sent to the login screen, and only when the
                                // fragment still has a context. Either way no like request is
                                // sent.
                                if (!UserSession.getInstance().isLoggedIn()) {
                                    if (getContext() != null) {
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                    return;
                                }
                                final NewsBean bean = (NewsBean) items.get(position);
                                // isLike 0 means not yet liked, so the request sends action 1;
                                // otherwise it sends 2. On success isLike flips to 1 or 0 and
                                // likeCount is read from like_total_count. For example, isLike 0
                                // sends 1, then stores isLike 1.
                                final boolean like = bean.getIsLike() == 0;
                                ApiClient.getService().userLike(bean.getId(), like ? 1 : 2, 1)
                                        .b(io.reactivex.e.a.b())
                                        .a(io.reactivex.android.b.a.a())
                                        .a(com.trello.rxlifecycle2.android.a.b(lifecycleProvider))
                                        .a(new JsonObserver() {

                                            @Override
                                            public final void a_(Object o) {
                                                JSONObject res = (JSONObject) o;
                                                super.a_(res);
                                                bean.setIsLike(like ? 1 : 0);
                                                bean.setLikeCount(res.optInt("like_total_count"));
                                                adapter.a(position, "refresh");
                                            }


                                            @Override
                                            public final void a(Throwable e) {
                                                super.a(e);
                                                showToast(e.getMessage());
                                            }
                                        });
                            }


                            @Override
                            public void onShareClick3(final int position) {
                                // A detached fragment has no context, so no dialog is shown.
                                if (getContext() == null) {
                                    return;
                                }
                                ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
                                NewsBean bean = (NewsBean) items.get(position);
                                // opTargetExtra carries channelId as is, so it is -1 when
                                // shareSource is 0.
                                int shareSource = channelId != -1 ? 1 : 0;
                                int opTargetExtra = channelId;
                                shareDialogFragment.newsBean = bean;
                                shareDialogFragment.shareSource = shareSource;
                                shareDialogFragment.opTargetExtra = opTargetExtra;
                                shareDialogFragment.canReport = true;
                                shareDialogFragment.showNotInterested = true;
                                shareDialogFragment.canDelete = false;
                                shareDialogFragment.position = position;
                                // The delete callback is empty because canDelete is false for this
                                // dialog.
                                shareDialogFragment.othersAction = new ShareDialogFragment.ShareListener() {
                                    @Override
                                    public void onDelete(int pos) {
                                    }


                                    @Override
                                    public void onNotInterested(int pos) {
                                        items.remove(pos);
                                        adapter.e(pos);
                                    }

                                    @Override
                                    public void onReport(int pos) {
                                        ReportDialogFragment reportDialogFragment = new ReportDialogFragment();
                                        // The report dialog's own adapter, view and position
                                        // arguments are ignored. The item removed is pos, captured
                                        // from the share dialog.
                                        reportDialogFragment.listener = (baseImageAdapter_, view_, position1) -> onReportConfirmed(reportDialogFragment, pos, baseImageAdapter_, view_, position1);
                                        reportDialogFragment.show(getChildFragmentManager(), "");
                                    }


                                    private void onReportConfirmed(ReportDialogFragment dialog, int pos, BaseImageAdapter baseImageAdapter, View view, int position) {
                                        dialog.dismiss();
                                        items.remove(pos);
                                        adapter.e(pos);
                                    }


                                };
                                shareDialogFragment.show(getChildFragmentManager(), "");
                            }
                        }),
                        new LiveViewBinder(new LiveViewBinder.OnPlayListener() {

                            @Override
                            public void onPlay(final int position) {
                                // The play URL is fetched fresh on each tap rather than read from
                                // the list data.
                                final NewsBean bean = (NewsBean) items.get(position);
                                ApiClient.getService().isLive(bean.getId())
                                        .b(io.reactivex.e.a.b())
                                        .a(io.reactivex.android.b.a.a())
                                        .a(com.trello.rxlifecycle2.android.a.b(lifecycleProvider))
                                        .a(new JsonObserver() {

                                            @Override
                                            public final void a_(Object o) {
                                                JSONObject res = (JSONObject) o;
                                                super.a_(res);

                                                // A missing is_live field defaults to 0, so the
                                                // server's message is shown as a toast instead of
                                                // playing.
                                                if (res.optInt("is_live", 0) == 1) {
                                                    bean.setVideoPlayUrl(res.optString("app_play_url"));
                                                    adapter.g(position);
                                                } else {
                                                    showToast(res.optString("message"));
                                                }
                                            }


                                            @Override
                                            public final void a(Throwable e) {
                                                super.a(e);
                                                showToast(e.getMessage());
                                            }
                                        });
                            }
                        })
                )
                .a((position, news) -> getViewBinderClass(position, news));
        // The RefreshItem row's click ignores its position and triggers the same reload as
        // reloadData.
        adapter.a(RefreshItem.class, new RefreshItemBinder(position -> {
            autoRefresh(position);
        }));
        // The adapter holds the same list reference, so the later addAll and remove calls on items
        // are what it displays.
        adapter.a(items);

        getActivity();
        final LinearLayoutManager manager = new LinearLayoutManager(1);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.a(new SpaceItemDecoration(getContext(), 14, 5));
        mRecyclerView.setAdapter(adapter);
        // Adds 10dp of top padding above the first row.
        mRecyclerView.setPadding(0, DisplayUtil.dp2px(10.0F), 0, 0);
        mRecyclerView.a(new RecyclerView.j() {

            @Override
            public final void a(View view) {
                //曝光埋点统计
                int position = LinearLayoutManager.b(view);
                if (items.get(position) instanceof NewsBean) {

                    NewsBean bean = (NewsBean) items.get(position);

                    // Entries with id -1 are not reported, and non-NewsBean rows such as
                    // RefreshItem are skipped by the instanceof check above.
                    if (bean == null || bean.getId() == -1) {
                        return;
                    }
                    TrackEvent event = new TrackEvent();
                    event.setOpType(40010);
                    event.setOpTarget(String.valueOf(bean.getId()));
                    event.setType(1);
                    // The local time is in whole seconds, for example 1700000000123 ms becomes
                    // 1700000000.
                    event.setLocalTime(System.currentTimeMillis() / 1000);
                    event.setOpPlace(100);
                    if (channelId != -1) {
                        event.setOpTargetOther(String.valueOf(channelId));
                        event.setOpPlace(103);
                    }
                    EventTracker.report(event);
                }
            }


            @Override
            public final void b(View view) {
            }
        });
        adapter.a_4.b();
    }

    private void onRefreshRequested(j refreshLayout) {
        loadData(true);
    }

    private void onLoadMore(j refreshLayout) {
        loadData(false);
    }

    /**
     * position is unused; only the bean's type decides the binder.
     */
    private static Class getViewBinderClass(int position, NewsBean bean) {
        if (bean.getType() == 4) {
            return LiveViewBinder.class;
        }
        return VideoViewBinder.class;
    }

    private void loadData(final boolean forceRefresh) {
        // The request arguments are identical for refresh and load-more; only the handling of the
        // result differs. The raw JSON is mapped through parseNews before the thread and lifecycle
        // operators are applied.
        ApiClient.getService().fetchChannelData(1, channelId, pageSize)
                .b(ChannelFragment::parseNews)
                .b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a())
                .a(com.trello.rxlifecycle2.android.a.b(lifecycleProvider))
                .a(new JsonObserver() {

                    @Override
                    public final void a_(Object o) {
                        List bannerList = (List) o;
                        super.a_(bannerList);
                        handleRefreshNewsSuccessResponse(bannerList, forceRefresh);
                    }


                    // A network error shows the error state, and any other error shows its message
                    // as a toast. Both then make the same refreshLayout call that the success path
                    // makes for a non-empty result: d on refresh, e on load-more.
                    @Override
                    public final void a(Throwable e) {
                        super.a(e);
                        if (ApiException.isNetworkError(e)) {
                            statusLayout.showError();
                            if (forceRefresh) {
                                refreshLayout.d();
                            } else {
                                refreshLayout.e();
                            }
                        } else {
                            showToast(e.getMessage());
                            if (forceRefresh) {
                                refreshLayout.d();
                            } else {
                                refreshLayout.e();
                            }
                        }
                    }
                });
    }

    /**
     * Reads only the "list" array of the response and parses each entry as a NewsBean.
     */
    private static List parseNews(JSONObject jsonObject) throws Exception {
        return JsonParser.parseList(jsonObject.optJSONArray("list"), NewsBean.class);
    }

    private void handleRefreshNewsSuccessResponse(List rawNewsList, boolean forceRefresh) {
        // An empty response shows the empty state only when nothing is loaded yet, so earlier
        // content stays visible.
        if (rawNewsList.size() == 0) {
            if (items.size() == 0) {
                statusLayout.showEmpty("暂无数据");
            }
        } else {
            statusLayout.setVisibility(View.GONE);
            // With items already present, a refresh inserts the new page at index 0 and load-more
            // appends it. For example, 5 existing items plus 10 refreshed ones puts the new 10 at
            // 0–9 and the old 5 at 10–14.
            lastLoadCount = rawNewsList.size();
            if (forceRefresh) {
                // The last entry of the page sits at lastLoadCount - 1, for example index 9 for a
                // 10-item page.
                lastContentId = ((NewsBean) rawNewsList.get(lastLoadCount - 1)).getContentId();
                items.addAll(0, rawNewsList);
            } else {
                items.addAll(rawNewsList);
            }
            if (forceRefresh) {
                mRecyclerView.c();

                if (lastLoadCount != 0) {
                    // A custom-view toast is placed at the top with a y offset equal to
                    // refreshLayout's y position in the window. It reads "为你推荐N条内容" with N =
                    // lastLoadCount.
                    Toast webToastFragment = new Toast(getContext());
                    int[] fPosition = new int[2];
                    refreshLayout.getLocationInWindow(fPosition);
                    webToastFragment.setGravity(Gravity.TOP, 0, fPosition[1]);
                    final View view = LayoutInflater.from(getContext()).inflate(R.layout.refresh_text_prompt_layout, null);
                    TextView textView = view.findViewById(R.id.tv_text);
                    textView.setText(String.format(Locale.getDefault(), "为你推荐%d条内容", lastLoadCount));
                    webToastFragment.setView(view);
                    webToastFragment.setDuration(Toast.LENGTH_SHORT);
                    webToastFragment.show();
                }
            }

            adapter.a_4.b();
        }
        // Refresh always calls d. Load-more calls g when the page came back empty and e otherwise.
        if (forceRefresh) {
            refreshLayout.d();
        } else {
            if (rawNewsList.size() == 0) {
                refreshLayout.g();
            } else {
                refreshLayout.e();
            }
        }
    }

    /**
     * pos is ignored; every RefreshItem triggers the same reload.
     */
    private void autoRefresh(int pos) {
        refreshLayout.h();
    }
}
