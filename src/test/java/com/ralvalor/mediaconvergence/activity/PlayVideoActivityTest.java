/*
 * Drives the full-screen video pager against a stub API server, with each test starting from a
 * fresh player and a signed-out account. The open helper builds PlayVideoActivity from an intent
 * carrying a list of NewsBean, the tapped id and paging extras. It then takes the player kit from
 * the shared MCPlayerView singleton and waits until it plays. Tests click views on a page found by
 * the page helper. They then check the kit's path and position, the adapter's item count and
 * insert events, the requests the server logged, stored TrackEvent rows and SDK share records.
 */
package com.ralvalor.mediaconvergence.activity;

import static com.ralvalor.mediaconvergence.PlayerTestUtil.CLIP_MS;
import static com.ralvalor.mediaconvergence.PlayerTestUtil.pass;
import static com.ralvalor.mediaconvergence.PlayerTestUtil.recommended;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvalor.mediaconvergence.AccountTestUtil;
import com.ralvalor.mediaconvergence.PlayerTestUtil;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.yunfan.player.widget.YfPlayerKit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    /**
     * A new StubServer for each test; tests read its logged requests and its stored rows through
     * server.api.
     */
    @Rule
    public final StubServer server = new StubServer();

    private PlayVideoActivity activity;
    private RecyclerView pages;
    private YfPlayerKit kit;

    @Before
    public void setUp() throws Exception {
        // The player kit is a process-wide singleton, so it is reset before each test; signing out
        // makes the like test begin as a guest.
        PlayerTestUtil.freshPlayer();
        AccountTestUtil.signOut();
    }

    /**
     * Opens the screen on the video with the given id, passing "from" 1002 and "page" 2 as well,
     * and returns once that video's clip is playing.
     */
    private void open(ArrayList<NewsBean> list, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putParcelableArrayListExtra("list", list).putExtra("id", id).putExtra("from", 1002).putExtra("page", 2);
        activity = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        pages = activity.findViewById(R.id.rcv_list);
        // The kit comes from the MCPlayerView singleton, not from the activity, so it is the same
        // object the screen plays through.
        kit = MCPlayerView.getInstance().mYfPlayerKit;
        StubServer.waitFor(kit::isPlaying);
    }

    /**
     * Looks only among attached children, so only pages currently laid out can be found; any other
     * page fails with an AssertionError.
     */
    private View page(NewsBean news) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Matching by id as well as by identity finds the page even when its tag is a
            // different NewsBean object with the same id.
            if (pages.getChildAt(i).getTag() == news || ((NewsBean) pages.getChildAt(i).getTag()).getId() == news.getId()) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("page of " + news.getId() + " not shown");
    }

    @Test
    public void opensOnTheTappedVideoLoopsItAndSwipesOnLoadingMoreAtTheEnd() {
        // Stored events are cleared so that the later count of one is only the watch event this
        // test causes.
        Box<TrackEvent> events = BoxStoreHolder.getBoxStore().boxFor(TrackEvent.class);
        events.removeAll();
        // Opening on the middle of three videos leaves one page on each side before any batch is
        // loaded.
        ArrayList<NewsBean> list = recommended(3);
        open(list, list.get(1).getId());
        assertEquals(list.get(1).getVideoPlayUrl(), kit.getVideoPath());
        pass(200);
        assertEquals(3, pages.getAdapter().getItemCount());

        // The clip plays round again when it ends.
        pass(CLIP_MS + 500);
        // After one clip length plus 500 ms the kit still plays and its position is below 1000, so
        // it started the clip over instead of stopping.
        assertTrue(kit.isPlaying());
        assertTrue(kit.getCurrentPosition() < 1000);

        // Comment pauses; the play button resumes.
        page(list.get(1)).findViewById(R.id.iv_comment).performClick();
        // Tapping comment pauses the kit and shows the img_play button, whose click resumes it
        // after a 10 ms tick.
        assertFalse(kit.isPlaying());
        View play = activity.findViewById(R.id.img_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        pass(10);
        assertTrue(kit.isPlaying());

        // Swiping to the last video plays it and fetches the next batch.
        int requests = server.api.requests.size();
        // Each insert event is recorded as its start and count, so a single batch appended after
        // three items gives [3, 12].
        List<Integer> inserted = new ArrayList<>();
        pages.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
                inserted.add(count);
            }
        });
        // The smooth scroll needs simulated time to finish, hence the 2000 ms pass before waiting
        // for the third clip.
        pages.smoothScrollToPosition(2);
        pass(2000);
        StubServer.waitFor(() -> list.get(2).getVideoPlayUrl().equals(kit.getVideoPath()) && kit.isPlaying());
        StubServer.waitFor(() -> pages.getAdapter().getItemCount() > 3);
        pass(200); // the insert is announced 100 ms after the batch arrives
        // The first request logged after the snapshot must be recommendList, so the swipe's first
        // call is the batch fetch.
        assertEquals("1.0/content/recommendList", server.api.requests.get(requests).path);
        assertEquals(3 + 12, pages.getAdapter().getItemCount());
        assertEquals(List.of(3, 12), inserted);
        // The time watched of the video swiped away is recorded.
        StubServer.waitFor(() -> events.count() == 1);
        TrackEvent watched = events.getAll().get(0);
        // Leaving the middle video stores one event, with type 40001, that video's id as target
        // and a numeric result of at least 1000.
        assertEquals(40001, watched.getOpType());
        assertEquals(String.valueOf(list.get(1).getId()), watched.getOpTarget());
        assertTrue(watched.getOpResult(), Integer.parseInt(watched.getOpResult()) >= 1000);
        // Jumping to the end leaves exactly one attached child, so a page fills the whole list.
        pages.scrollToPosition(pages.getAdapter().getItemCount() - 1);
        pass(100);
        assertEquals(1, pages.getChildCount());
    }

    @Test
    public void likeAsksGuestsToLogInAndCountsForMembers() {
        ArrayList<NewsBean> list = recommended(2);
        NewsBean first = list.get(0);
        open(list, first.getId());
        View like = page(first).findViewById(R.id.iv_like);
        like.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.api.requests.stream().noneMatch(r -> r.path.endsWith("like")));

        AccountTestUtil.signInAsSeededUser(server.api);
        int before = first.getLikeCount();
        like.performClick();
        // The like view turns selected only once the request completes, and the count text then
        // shows the bean's earlier count plus one.
        StubServer.waitFor(like::isSelected);
        TextView count = page(first).findViewById(R.id.tv_like_count);
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        // The server row for the video now has is_liked 1, so the like reached the stub and was
        // not only drawn.
        assertEquals(1, server.api.find("contents", "id", first.getId()).get("is_liked").getAsInt());

        // A second tap undoes it: the view deselects and the count falls back to the value read
        // before the first like.
        like.performClick();
        StubServer.waitFor(() -> !like.isSelected());
        assertEquals(String.valueOf(before), count.getText().toString());
    }

    @Test
    public void shareSendsTheVideoOnScreen() {
        ArrayList<NewsBean> list = recommended(2);
        NewsBean second = list.get(1);
        open(list, second.getId());
        // Both the SDK's recorded shares and the server's share_total_count are read first, so
        // each can be checked to grow by exactly one.
        int shares = ShareSDK.getPlatform(Wechat.NAME).shares.size();
        int counted = server.api.find("contents", "id", second.getId()).get("share_total_count").getAsInt();
        page(second).findViewById(R.id.iv_share).performClick();
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // A 10 ms tick lets the dialog's channel list lay out its rows before the first one is
        // clicked.
        pass(10);
        channels.getChildAt(0).performClick();

        assertEquals(shares + 1, ShareSDK.getPlatform(Wechat.NAME).shares.size());
        String url = (String) ShareSDK.getPlatform(Wechat.NAME).shares.get(shares).get("url");
        // The shared link must end with the video page path, this video's id and customId=109.
        assertTrue(url, url.endsWith("/new-video/index.html?videoId=" + second.getId() + "&customId=109"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the dialog closes, the share is also counted on the server, raising
        // share_total_count by one.
        StubServer.waitFor(() -> server.api.find("contents", "id", second.getId()).get("share_total_count").getAsInt() == counted + 1);
    }

    @Test
    public void anEmptyBatchThatIsNotTheEndIsAskedForOnceMore() {
        ArrayList<NewsBean> list = recommended(2);
        AtomicInteger calls = new AtomicInteger();
        // The route replaces the recommendList handler, and every reply says is_end 0.
        server.api.route("1.0/content/recommendList", request -> {
            JsonObject data = new JsonObject();
            JsonArray batch = new JsonArray();
            // getAndIncrement returns 0 on the first call only, so the first batch is empty and
            // every later batch holds content row 20.
            if (calls.getAndIncrement() > 0) {
                batch.add(server.api.find("contents", "id", 20));
            }
            data.add("list", batch);
            data.addProperty("is_end", 0);
            return data;
        });
        // Opened on the last video, the next batch is asked for at once.
        open(list, list.get(1).getId());
        pass(200);
        StubServer.waitFor(() -> pages.getAdapter().getItemCount() == 3);
        // Exactly two calls give 2 + 1 = 3 items: the empty batch is asked for once more, and the
        // batch that arrives stops further requests.
        assertEquals(2, calls.get());
    }
}
