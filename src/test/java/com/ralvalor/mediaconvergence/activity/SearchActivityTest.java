/*
 * Exercises the search screen against a stub API server. The search helper builds SearchActivity
 * on its first call and reuses it for later keywords, typing the keyword and clicking search. So a
 * second search in one test checks that results are replaced. rowText scrolls a row into view and
 * waits for it to be bound before reading a field. closeScreen tears the controller down after
 * each test.
 */
package com.ralvalor.mediaconvergence.activity;

import static com.ralvalor.mediaconvergence.fragment.SubHomePageFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final StubServer server = new StubServer();

    private ActivityController<SearchActivity> controller;
    private SearchActivity screen;
    private RecyclerView list;

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    private void search(String keyword) {
        // The screen is built lazily, so every test must call search before closeScreen runs, or
        // the controller is still null.
        if (screen == null) {
            controller = Robolectric.buildActivity(SearchActivity.class).setup();
            screen = controller.get();
            list = screen.findViewById(R.id.recycler_view);
        }
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        screen.findViewById(R.id.tv_search).performClick();
    }

    private TextView rowText(int position, int id) {
        // RecyclerView binds only rows near the viewport, so the row is scrolled to first and the
        // lookup waits until its holder exists.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void matchingShortVideosComeAsAStripAboveTheMatchingNews() {
        // Giving content 13 a title containing the keyword makes one short video match, which is
        // what produces the strip row.
        server.api.find("contents", "id", 13).addProperty("title", "新年短视频");
        search("新");
        // Five rows are the short-video strip at position 0 followed by four news rows, in the
        // order the array lists them.
        await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("新-小视频", rowText(0, R.id.tv_tip).getText().toString());
        String[] news = {"城市更新计划发布", "地铁新线试运行", "科技馆迎来新展", "新能源公交上线"};
        for (int i = 0; i < news.length; i++) {
            assertEquals(news[i], rowText(i + 1, R.id.tv_video_title).getText().toString());
        }
        // The first logged request is the search itself, and it carries the typed keyword.
        assertEquals("新", server.api.requests.get(0).params.get("keyword"));

        // A new keyword replaces the results.
        search("地铁");
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("地铁新线试运行", rowText(0, R.id.tv_video_title).getText().toString());
    }

    @Test
    public void thePlayerOpenedFromTheShortVideoGridGoesOnToEveryMatchingShortVideo() {
        // Ids 13 to 23 are eleven contents, one more than the grid's first page of ten.
        for (int id = 13; id <= 23; id++) {
            server.api.find("contents", "id", id).addProperty("title", "猫 " + id);
        }
        search("猫");
        // Only the strip appears, because no news row matches.
        await(() -> list.getAdapter().getItemCount() == 1);
        rowText(0, R.id.tv_all).performClick();
        Intent all = shadowOf(screen).getNextStartedActivity();
        ShortVideoActivity gridScreen = Robolectric.buildActivity(ShortVideoActivity.class, all).setup().get();
        RecyclerView grid = gridScreen.findViewById(R.id.rcv_list);
        // The grid first shows ten videos; opening the tenth gives a player that reaches eleven
        // pages, by asking videoVSearchList for page 2 with page_size 10.
        await(() -> grid.getAdapter().getItemCount() == 10);
        grid.scrollToPosition(9);
        await(() -> grid.findViewHolderForAdapterPosition(9) != null);
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();
        Intent play = shadowOf(gridScreen).getNextStartedActivity();
        RecyclerView pages = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get().findViewById(R.id.rcv_list);
        await(() -> pages.getAdapter().getItemCount() == 11);
        ApiServer.Request asked = server.api.requests.stream().filter(r -> r.path.equals("1.0/content/videoVSearchList")
                && "2".equals(r.params.get("page"))).findFirst().get();
        assertEquals("10", asked.params.get("page_size"));
    }

    @Test
    public void anEmptyKeywordIsRefusedAndNoHitShowsTheEmptyStatus() {
        // A keyword of only spaces is refused with a toast before any request is sent.
        search("  ");
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.search_keyword_empty)));
        assertEquals(0, server.api.requests.size());

        search("没有这条");
        // With no match, the list holds a single row whose item view is itself a TextView showing
        // the empty text.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("暂无数据", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }
}
