/*
 * Tests of the likes screen, which lists the signed-in user's liked contents as inline video rows
 * and a strip of short video tiles, loads further pages, and shows empty and failure states.
 * like() marks contents as liked on the server before the screen opens, settle() advances the main
 * looper a simulated second so delayed posts and refresh animations finish, and requests() counts
 * what reached a path. MCPlayerView.getInstance() returns the player the tests follow as it moves
 * between a row, full screen and no parent.
 */
package com.ralvalor.mediaconvergence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import apiserver.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LikesActivityTest {

    @Rule
    public final StubServer server = new StubServer();

    /**
     * Sets is_liked to 1 on each given content in the server's contents list; it must run before
     * open() to show in the first page.
     */
    private void like(int... ids) {
        for (int id : ids) {
            server.api.find("contents", "id", id).addProperty("is_liked", 1);
        }
    }

    private static LikesActivity open() {
        return Robolectric.buildActivity(LikesActivity.class).setup().get();
    }

    /**
     * Advances simulated time only; unlike StubServer.waitFor it neither waits real time nor
     * checks a condition.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
     * works for positions currently bound.
     */
    private static View row(LikesActivity activity, int position) {
        return activity.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts over a copy of the request list rather than streaming the server's list itself.
     */
    private long requests(String path) {
        return new ArrayList<>(server.api.requests).stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void likedVideoPlaysInlineAndShortVideoStripOpensPlayerAndList() {
        // Four liked contents make three rows: the short video strip first, then a video row; the
        // strip holds two tiles and a third with the more mark.
        like(1, 3, 13, 14);
        LikesActivity activity = open();
        StubServer.waitFor(() -> activity.items.size() == 3);

        View strip = row(activity, 0);
        assertEquals("小视频", ((TextView) strip.findViewById(R.id.tv_tip)).getText().toString());
        RecyclerView tiles = strip.findViewById(R.id.recycler_view);
        assertEquals(3, tiles.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_more).getVisibility());

        View video = row(activity, 1);
        video.findViewById(R.id.iv_play_btn).performClick();
        // Playing moves the player into the row's video_layout and hides that row's play button.
        StubServer.waitFor(() -> MCPlayerView.getInstance().getParent() == video.findViewById(R.id.video_layout));
        assertTrue(MCPlayerView.getInstance().videoSet);
        assertEquals(View.GONE, video.findViewById(R.id.iv_play_btn).getVisibility());

        // A strip tile opens the player on content 14, with 1001 as the from extra and the strip's
        // two videos as its list.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(14, play.getIntExtra("id", 0));
        assertEquals(1001, play.getIntExtra("from", 0));
        ArrayList<NewsBean> list = play.getParcelableArrayListExtra("list");
        assertEquals(2, list.size());

        // The all link opens ShortVideoActivity, which asks for the liked video list exactly once
        // on start.
        strip.findViewById(R.id.tv_all).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), all.getComponent().getClassName());
        Robolectric.buildActivity(ShortVideoActivity.class, all).setup();
        StubServer.waitFor(() -> requests("1.0/user_content/videoVLikedList") == 1);
    }

    @Test
    public void aShortVideoStripWithoutVideosShowsNoTiles() {
        // route(path) returns the current handler, so the new handler can call it and append one
        // entry of type 21 whose list is empty.
        ApiServer.Route liked = server.api.route("1.0/user_content/likedList");
        server.api.route("1.0/user_content/likedList", request -> {
            JsonObject data = liked.handle(request).getAsJsonObject();
            JsonObject strip = new JsonObject();
            strip.addProperty("type", 21);
            strip.add("list", new JsonArray());
            data.getAsJsonArray("list").add(strip);
            return data;
        });
        LikesActivity activity = open();
        // The seed has nothing liked, so the added entry is the only row.
        StubServer.waitFor(() -> activity.items.size() == 1);
        settle();
        RecyclerView tiles = row(activity, 0).findViewById(R.id.recycler_view);
        assertEquals(0, tiles.getAdapter().getItemCount());
    }

    @Test
    public void thePlayerOpenedFromTheStripGoesOnToEveryLikedShortVideo() {
        // Twelve liked short videos: the strip shows ten tiles plus the more tile, 11 items in
        // all.
        like(13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24);
        LikesActivity activity = open();
        StubServer.waitFor(() -> activity.items.size() == 1);
        RecyclerView tiles = row(activity, 0).findViewById(R.id.recycler_view);
        assertEquals(10 + 1, tiles.getAdapter().getItemCount());
        // Tile 9 is off screen at first; scrolling and settling binds it before it is clicked.
        tiles.scrollToPosition(9);
        settle();
        tiles.findViewHolderForAdapterPosition(9).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        RecyclerView pages = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get().findViewById(R.id.rcv_list);
        // The player starts with the ten videos from the strip and then fetches page 2 with page
        // size 10, which adds the remaining two: 10 + 2 = 12 pages.
        StubServer.waitFor(() -> pages.getAdapter().getItemCount() == 12);
        ApiServer.Request asked = server.api.requests.stream()
                .filter(r -> r.path.equals("1.0/user_content/videoVLikedList")).findFirst().get();
        assertEquals("2", asked.params.get("page"));
        assertEquals("10", asked.params.get("page_size"));
    }

    @Test
    public void fullScreenPutsThePlayerOverTheContentAndBackReturnsItToItsRow() {
        like(1);
        LikesActivity activity = open();
        StubServer.waitFor(() -> activity.items.size() == 1);
        View video = row(activity, 0);
        video.findViewById(R.id.iv_play_btn).performClick();
        StubServer.waitFor(() -> MCPlayerView.getInstance().getParent() == video.findViewById(R.id.video_layout));

        // Full screen moves the player onto the activity's content view and turns to landscape;
        // back returns it to its row in portrait.
        MCPlayerView.getInstance().findViewById(R.id.iv_full_screen).performClick();
        assertSame(activity.findViewById(android.R.id.content), MCPlayerView.getInstance().getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        MCPlayerView.getInstance().findViewById(R.id.iv_back).performClick();
        assertSame(video.findViewById(R.id.video_layout), MCPlayerView.getInstance().getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void playbackStopsWhenThePlayingRowScrollsAway() {
        // Six liked videos give enough rows to scroll the playing one away.
        like(1, 3, 5, 7, 9, 11);
        LikesActivity activity = open();
        StubServer.waitFor(() -> activity.items.size() == 6);
        View video = row(activity, 0);
        video.findViewById(R.id.iv_play_btn).performClick();
        StubServer.waitFor(() -> MCPlayerView.getInstance().videoSet);

        // Scrolls 40 pixels at a time, at most 20 steps (800 pixels), idling after each so scroll
        // listeners run, and stops as soon as playback has stopped.
        for (int i = 0; i < 20 && MCPlayerView.getInstance().videoSet; i++) {
            activity.mRecyclerView.scrollBy(0, 40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Playback stopped means the player has no parent and the row shows its play button again.
        assertFalse(MCPlayerView.getInstance().videoSet);
        assertNull(MCPlayerView.getInstance().getParent());
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_play_btn).getVisibility());
    }

    @Test
    public void pagesLoadUntilAnEmptyPageThenNoMoreRequests() {
        // Ten copies of content 1 with ids 101 to 110 make 16 liked contents with the six below;
        // the first page brings 15 of them.
        JsonObject template = server.api.find("contents", "id", 1);
        for (int id = 101; id <= 110; id++) {
            JsonObject copy = template.deepCopy();
            copy.addProperty("id", id);
            server.api.list("contents").add(copy);
        }
        like(1, 3, 5, 7, 9, 11);
        for (int id = 101; id <= 110; id++) {
            like(id);
        }
        LikesActivity activity = open();
        StubServer.waitFor(() -> activity.items.size() == 15);
        SmartRefreshLayout refresh = activity.refreshLayout;

        // A page that fails is asked again by the next load-more.
        server.failNext("1.0/user_content/likedList");
        refresh.autoLoadMore();
        settle();
        StubServer.waitFor(() -> requests("1.0/user_content/likedList") == 2);
        settle();
        refresh.autoLoadMore();
        settle();
        StubServer.waitFor(() -> activity.items.size() == 16);
        settle();
        refresh.autoLoadMore();
        settle();
        StubServer.waitFor(() -> requests("1.0/user_content/likedList") == 4);
        settle();
        // After the empty page, load-more sends nothing: the count stays at 4 and the list at 16.
        refresh.autoLoadMore();
        settle();
        assertEquals(4, requests("1.0/user_content/likedList"));
        assertEquals(16, activity.items.size());
    }

    @Test
    public void emptyListSaysNoDataAndAFailureIsToldAndEndsTheRefresh() {
        LikesActivity activity = open();
        // With nothing liked the adapter holds one row, the no-data text view.
        StubServer.waitFor(() -> activity.mRecyclerView.getAdapter().getItemCount() == 1);
        settle();
        assertEquals("暂无数据", ((TextView) row(activity, 0)).getText().toString());

        // This route fails every request until the test ends, unlike failNext.
        server.api.route("1.0/user_content/likedList", request -> {
            throw new ApiServer.ApiError(500, "服务器繁忙");
        });
        activity.refreshLayout.autoRefresh();
        settle();
        // The server's error message is shown as a toast, and the refresh layout is returned to
        // idle.
        StubServer.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertSame(RefreshState.None, activity.refreshLayout.getState());
    }
}
