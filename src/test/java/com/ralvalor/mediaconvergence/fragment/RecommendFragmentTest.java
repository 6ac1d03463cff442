/*
 * Exercises RecommendFragment in MyVideoActivity against the stub server. It covers refresh,
 * load-more, the banner at the head of the feed, the report popup that removes a row, and when
 * feed changes become visible. Tests read the feed through the adapter's item list. settle waits
 * for a request count and an idle refresh layout, then lays the list out so rows can be found by
 * position. The counts 4 and 8 cover every call the server recorded, not only feed calls.
 */
package com.ralvalor.mediaconvergence.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.SocialTestUtil;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.activity.MyVideoActivity;
import com.ralvalor.mediaconvergence.activity.NewsDetailActivity;
import com.ralvalor.mediaconvergence.activity.VideoPlayActivity;
import com.ralvalor.mediaconvergence.activity.WebViewActivity;
import com.ralvalor.mediaconvergence.bean.BannerList;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.RefreshItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import apiserver.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    @Rule
    public final StubServer server = new StubServer();

    private MyVideoActivity host;
    private RecommendFragment fragment;
    private RecyclerView list;
    private SmartRefreshLayout refresh;

    private void open() {
        host = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        fragment = new RecommendFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.rv_list);
        refresh = fragment.getView().findViewById(R.id.refresh_layout);
    }

    /**
     * requests is a lower bound on all recorded calls. The layout pass is needed because
     * findViewHolderForAdapterPosition returns null for rows that have not been laid out.
     */
    private void settle(int requests) {
        SocialTestUtil.waitFor(() -> server.api.requests.size() >= requests && refresh.getState() == RefreshState.None);
        SocialTestUtil.layout(list);
    }

    @Test
    public void refreshShowsTheBannerOverTheFeedAndAReportRemovesAnItem() {
        SocialTestUtil.signIn(server.api);
        open();
        refresh.autoRefresh();
        settle(4);
        // Position 0 holds the BannerList, so the feed itself starts at position 1.
        assertTrue(items().get(0) instanceof BannerList);
        ViewPager banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lvpBanner);
        assertEquals(3, banner.getAdapter().getCount());
        assertTrue(items().get(1) instanceof NewsBean);

        // A second refresh puts the new batch on top with the "seen up to here" row after it.
        refresh.autoRefresh();
        settle(8);
        // A marker above position 1 means the new batch sits between the banner and the
        // seen-up-to-here row.
        int marker = items().indexOf(items().stream().filter(o -> o instanceof RefreshItem).findFirst().get());
        assertTrue(marker > 1);

        int count = items().size();
        // Not every row shows a close button, so the first laid-out row that does is chosen.
        int row = firstRowWithClose();
        Object removed = items().get(row);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_item_close).performClick();
        // Idling the main looper runs what the click posted before the latest popup window is
        // looked up.
        ShadowLooper.idleMainLooper();
        View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_no_interested).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(count - 1, items().size());
        // The check is on the same object that was taken before the click, not just on any row.
        assertTrue(!items().contains(removed));
        assertEquals("将减少推荐此类内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSmallCoverRowsCloseButtonOpensTheReportPopupThatRemovesTheRow() {
        open();
        refresh.autoRefresh();
        settle(4);
        int row = 1;
        // Starts at 1 to skip the banner, then moves to the first NewsBean whose type is 1.
        while (((NewsBean) items().get(row)).getType() != 1) {
            row++;
        }
        Object removed = items().get(row);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_item_close).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_no_interested).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!items().contains(removed));
    }

    @Test
    public void aTapOnABannerPageOpensItsVideoArticleOrLink() {
        open();
        refresh.autoRefresh();
        settle(4);
        ViewPager banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lvpBanner);
        // Each kind of banner page starts a different screen with its own extras: a video id, a
        // parcelled NewsBean, or a url and a title.
        Intent video = tapBanner(banner, "城市更新计划发布");
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("videoId", 0));
        Intent article = tapBanner(banner, "春季花展开幕");
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(2, ((NewsBean) article.getParcelableExtra("news")).getId());
        Intent link = tapBanner(banner, "市民服务指南");
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://www.newsportal.example/guide", link.getStringExtra("url"));
        assertEquals("市民服务指南", link.getStringExtra("title"));
    }

    private Intent tapBanner(ViewPager banner, String title) {
        // Pages are found by content description among the ViewPager's current children, so only
        // pages the pager has already created can be tapped.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (title.contentEquals(banner.getChildAt(i).getContentDescription())) {
                banner.getChildAt(i).performClick();
                return shadowOf(host).getNextStartedActivity();
            }
        }
        throw new AssertionError("no banner page " + title);
    }

    @Test
    public void aFailedLoadMoreStopsTheFooter() {
        open();
        refresh.autoRefresh();
        settle(4);
        int count = items().size();
        // The route is replaced after the first load, so only the load-more call fails.
        server.api.route("1.0/content/recommendList", request -> {
            throw new ApiServer.ApiError(500, "服务繁忙");
        });
        refresh.autoLoadMore();
        SocialTestUtil.waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        SocialTestUtil.waitFor(() -> refresh.getState() == RefreshState.None);
        // The failed page adds nothing, and the footer returns to None instead of staying in
        // loading.
        assertEquals(count, items().size());
    }

    @Test
    public void stopRefreshingEndsTheRefreshWithoutAskingAgain() {
        open();
        refresh.autoRefresh();
        settle(4);
        fragment.stopRefreshing();
        StubServer.waitMillis(500);
        // 500 ms after stopRefreshing, the total is still exactly the 4 from the first refresh, so
        // ending the refresh sent nothing new.
        assertEquals(4, server.api.requests.size());
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void aRefreshChangesTheFeedOnlyOnTheMainThread() throws Exception {
        open();
        refresh.autoRefresh();
        settle(4);
        java.util.List<?> shown = new java.util.ArrayList<>(items());
        // Keeps the current handler so that the replacement can pass the request on to it once the
        // latch opens.
        ApiServer.Route recommend = server.api.route("1.0/content/recommendList");
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        server.api.route("1.0/content/recommendList", request -> {
            try {
                // Holds the server's handling until the test counts the latch down, which lets the
                // test choose when the answer arrives.
                answer.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return recommend.handle(request);
        });
        refresh.autoRefresh();
        // The request list is copied before streaming because the server side can add to it
        // meanwhile. A third recommended-list call means the latest one is now waiting at the
        // latch.
        SocialTestUtil.waitFor(() -> new java.util.ArrayList<>(server.api.requests).stream()
                .filter(r -> r.path.equals("1.0/content/recommendList")).count() == 3);
        answer.countDown();
        // The answer comes in; until the main thread runs, the list the feed draws stays as it was.
        Thread.sleep(300);
        assertEquals(shown, items());
        // Only settle lets the update through, after which the feed must have grown.
        settle(8);
        assertTrue(items().size() > shown.size());
    }

    private java.util.List<?> items() {
        // The items come from the adapter, so the assertions see exactly what the RecyclerView
        // draws.
        return ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems();
    }

    private int firstRowWithClose() {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only laid-out rows have holders, so a null holder or a row without a visible button
            // is skipped.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.iv_item_close) != null
                    && holder.itemView.findViewById(R.id.iv_item_close).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        throw new AssertionError("no row with a close button");
    }
}
