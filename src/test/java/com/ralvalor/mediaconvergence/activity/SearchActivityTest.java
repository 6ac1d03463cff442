package com.ralvalor.mediaconvergence.activity;

import static com.ralvalor.mediaconvergence.fragment.SubHomePageFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;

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
        if (screen == null) {
            controller = Robolectric.buildActivity(SearchActivity.class).setup();
            screen = controller.get();
            list = screen.findViewById(R.id.recycler_view);
        }
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        screen.findViewById(R.id.tv_search).performClick();
    }

    private TextView rowText(int position, int id) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void matchingShortVideosComeAsAStripAboveTheMatchingNews() {
        server.api.find("contents", "id", 13).addProperty("title", "新年短视频");
        search("新");
        await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("新-小视频", rowText(0, R.id.tv_tip).getText().toString());
        String[] news = {"城市更新计划发布", "地铁新线试运行", "科技馆迎来新展", "新能源公交上线"};
        for (int i = 0; i < news.length; i++) {
            assertEquals(news[i], rowText(i + 1, R.id.tv_video_title).getText().toString());
        }
        assertEquals("新", server.api.requests.get(0).params.get("keyword"));

        // A new keyword replaces the results.
        search("地铁");
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("地铁新线试运行", rowText(0, R.id.tv_video_title).getText().toString());
    }

    @Test
    public void anEmptyKeywordIsRefusedAndNoHitShowsTheEmptyStatus() {
        search("  ");
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.search_keyword_empty)));
        assertEquals(0, server.api.requests.size());

        search("没有这条");
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("暂无数据", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }
}
