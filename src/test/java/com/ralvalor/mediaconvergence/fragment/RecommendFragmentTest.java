package com.ralvalor.mediaconvergence.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.SocialTestUtil;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.activity.MyVideoActivity;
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

    private RecommendFragment fragment;
    private RecyclerView list;
    private SmartRefreshLayout refresh;

    private void open() {
        MyVideoActivity host = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        fragment = new RecommendFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.rv_list);
        refresh = fragment.getView().findViewById(R.id.refresh_layout);
    }

    private void settle(int requests) {
        SocialTestUtil.waitFor(() -> server.api.requests.size() >= requests && refresh.getState() == RefreshState.None);
        SocialTestUtil.layout(list);
    }

    @Test
    public void refreshShowsTheBannerOverTheFeedAndAReportRemovesAnItem() {
        SocialTestUtil.signIn(server.api);
        open();
        fragment.stopRefreshing();
        settle(4);
        assertTrue(items().get(0) instanceof BannerList);
        ViewPager banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lvpBanner);
        assertEquals(2, banner.getAdapter().getCount());
        assertTrue(items().get(1) instanceof NewsBean);

        // A second refresh puts the new batch on top with the "seen up to here" row after it.
        fragment.stopRefreshing();
        settle(8);
        int marker = items().indexOf(items().stream().filter(o -> o instanceof RefreshItem).findFirst().get());
        assertTrue(marker > 1);

        int count = items().size();
        int row = firstRowWithClose();
        Object removed = items().get(row);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_item_close).performClick();
        ShadowLooper.idleMainLooper();
        View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_no_interested).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(count - 1, items().size());
        assertTrue(!items().contains(removed));
        assertEquals("将减少推荐此类内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadMoreStopsTheFooter() {
        open();
        fragment.stopRefreshing();
        settle(4);
        int count = items().size();
        server.api.route("1.0/content/recommendList", request -> {
            throw new ApiServer.ApiError(500, "服务繁忙");
        });
        refresh.autoLoadMore();
        SocialTestUtil.waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        SocialTestUtil.waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals(count, items().size());
    }

    private java.util.List<?> items() {
        return ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems();
    }

    private int firstRowWithClose() {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.iv_item_close) != null
                    && holder.itemView.findViewById(R.id.iv_item_close).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        throw new AssertionError("no row with a close button");
    }
}
