/*
 * Tests ShortVideoFragment's grid of short videos, once as MainActivity's tab and otherwise alone
 * in a bare FragmentActivity. In the bare case, its arguments carry a from code and a search
 * string. open adds the fragment, marks it visible as the tab bar does, and keeps the grid. Tests
 * then wait on the stub server or the grid adapter, calling pass between steps. Here 1001 is used
 * with liked items and 1003 with a search. 1002 is what the player intent carries when the grid is
 * opened from the tab.
 */
package com.ralvalor.mediaconvergence.fragment;

import static com.ralvalor.mediaconvergence.PlayerTestUtil.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.activity.MainActivity;
import com.ralvalor.mediaconvergence.activity.PlayVideoActivity;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;
import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoFragmentTest {

    @Rule
    public final StubServer server = new StubServer();

    private FragmentActivity activity;
    private RecyclerView grid;

    /** Shows the fragment the way the tab bar does: added, then marked visible. */
    private void open(Bundle args) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShortVideoFragment fragment = new ShortVideoFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        grid = activity.findViewById(R.id.rcv_list);
    }

    /**
     * Packs the two values the fragment reads. open(null) instead leaves the fragment with no
     * arguments at all.
     */
    private static Bundle from(int source, String search) {
        Bundle args = new Bundle();
        args.putInt("from", source);
        args.putString("search", search);
        return args;
    }

    @Test
    public void recommendedGridRefreshesToastsAndOpensThePlayerOnATap() {
        Box<TrackEvent> events = BoxStoreHolder.getBoxStore().boxFor(TrackEvent.class);
        events.removeAll();
        // This test goes through MainActivity's tab instead of open, so the fragment is found by
        // the tag "ShortVideo".
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_short_video).performClick();
        pass(1000);
        grid = activity.getSupportFragmentManager().findFragmentByTag("ShortVideo").getView().findViewById(R.id.rcv_list);
        StubServer.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // The prompt is a toast with its own view, so its text is read from tv_text inside that
        // view.
        View prompt = ShadowToast.getLatestToast().getView();
        assertEquals("为你推荐10条内容", ((TextView) prompt.findViewById(R.id.tv_text)).getText().toString());
        // The grid's data must come from a recommended-list call with type "2".
        assertTrue(server.api.requests.stream().anyMatch(r -> r.path.equals("1.0/content/recommendList") && "2".equals(r.params.get("type"))));

        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        List<NewsBean> list = intent.getParcelableArrayListExtra("list");
        assertEquals(10, list.size());
        // The tapped child at index 1 must match the id of list.get(1), and the whole loaded list
        // of 10 goes with it.
        assertEquals(list.get(1).getId(), intent.getIntExtra("id", 0));
        assertEquals(1002, intent.getIntExtra("from", 0));
        // After the tap there is exactly one 50000 event, and at least one 50007 is stored.
        StubServer.waitFor(() -> events.query().build().find().stream().filter(e -> e.getOpType() == 50000).count() == 1);
        assertTrue(events.query().build().find().stream().anyMatch(e -> e.getOpType() == 50007));
    }

    @Test
    public void likedListPagesUntilTheEnd() {
        // Every type-2 content in the server's data is marked liked before opening. With the
        // seeded data this gives 12 items: a first page of 10, then 2.
        for (JsonElement item : server.api.list("contents")) {
            if (item.getAsJsonObject().get("type").getAsInt() == 2) {
                item.getAsJsonObject().addProperty("is_liked", 1);
            }
        }
        open(from(1001, ""));
        assertEquals(View.GONE, activity.findViewById(R.id.top_title_bar).getVisibility());
        StubServer.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        pass(1000);
        StubServer.waitFor(() -> grid.getAdapter().getItemCount() == 12);
        // The first load-more asks for page 2.
        assertEquals("2", server.api.requests.get(1).params.get("page"));
        pass(1000);
        refresh.autoLoadMore();
        pass(1000);
        StubServer.waitFor(() -> server.api.requests.size() == 3);
        pass(1000);
        // The third request returns nothing new, so the grid stays at 12.
        assertEquals(12, grid.getAdapter().getItemCount());
        // Nothing more is asked for once the end was reached.
        refresh.autoLoadMore();
        pass(1000);
        // Once the end is reached, a further load-more sends no fourth request.
        assertEquals(3, server.api.requests.size());
    }

    @Test
    public void aRefreshThatFindsNothingClearsTheGridShown() {
        open(null);
        pass(1000);
        StubServer.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        pass(1000);
        assertTrue(grid.getChildCount() > 0);

        // The feed now answers with an empty first page of size 10.
        server.api.route("1.0/content/recommendList", request -> ApiServer.page(new java.util.ArrayList<>(), 1, 10));
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).autoRefresh();
        TextView status = activity.findViewById(R.id.status_layout);
        pass(1000);
        StubServer.waitFor(() -> status.getVisibility() == View.VISIBLE);
        pass(1000);
        assertEquals("暂无数据", status.getText().toString());
        // An empty refresh both shows the status text and removes the rows that were already on
        // screen.
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void aMessageForARemovedGridIsDropped() {
        open(from(1001, ""));
        ShortVideoFragment fragment = (ShortVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The fragment has already been removed, so this message must produce no toast.
        fragment.showToast("已离开");
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aSearchWithoutMatchesSaysSoAndARefusalShowsItsMessage() {
        // A search that matches nothing shows the status text instead of rows.
        open(from(1003, "没有这条"));
        TextView status = activity.findViewById(R.id.status_layout);
        StubServer.waitFor(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", status.getText().toString());

        server.api.route("1.0/content/recommendList", request -> {
            throw new ApiServer.ApiError(500, "服务繁忙");
        });
        // open builds a new activity and replaces activity and grid. This fragment has no
        // arguments, and its failing first load must toast the server's message and leave the grid
        // empty.
        open(null);
        pass(1000);
        StubServer.waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
