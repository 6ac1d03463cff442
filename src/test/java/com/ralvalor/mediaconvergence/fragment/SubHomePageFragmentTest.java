/*
 * Runs a SubHomePageFragment inside a bare activity against the stub API server and checks what a
 * user sees and what the app reports: the recommend feed's refresh and load-more, liking, sharing,
 * the empty and network-error rows, and inline and full-screen video. Each test first calls open()
 * with a channel id, then uses await() to pump the main looper until the list or server reaches
 * the expected state. reported() and uploaded() look for a track event in the local TrackEvent box
 * or in the server's "events" list, since an event may still be waiting in the box for a batch
 * upload. The @Before logs out and empties the box so that events and login state from earlier
 * tests cannot satisfy these checks.
 */
package com.ralvalor.mediaconvergence.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.activity.BaseActivity;
import com.ralvalor.mediaconvergence.activity.LoginActivity;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.bean.UserInfo;
import com.ralvalor.mediaconvergence.common.dialog.ShareDialog;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SubHomePageFragmentTest {

    /**
     * The rule provides server.api, whose state and request log the tests both read and change.
     */
    @Rule
    public final StubServer server = new StubServer();

    /** A plain screen holding the page, as the home tab's pager does. */
    public static class Host extends BaseActivity {
    }

    /**
     * Set only by open(); every test must call open() before it ends, because closeScreen()
     * dereferences controller.
     */
    private ActivityController<Host> controller;
    private Host host;
    private SubHomePageFragment page;
    private RecyclerView list;

    @Before
    public void loggedOutAndNoEvents() {
        // A fresh UserInfo counts as logged out here: the like test expects its first click to
        // open LoginActivity.
        UserManager.getInstance().user = new UserInfo();
        // Leftover events would let reported() match an event that this test never produced.
        BoxStoreHolder.getBoxStore().boxFor(TrackEvent.class).removeAll();
    }

    /** Pausing unregisters the page from the event bus, which outlives the test. */
    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, so a condition that never holds fails after 30 seconds
        // instead of hanging.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            // Advancing the main looper's clock by 50 ms runs tasks posted with delays, and the
            // short real sleep gives the stub server's threads time to answer network calls.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more slice lets tasks queued alongside the change run before the caller inspects
        // views.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Whether an event of that type and target was stored or uploaded. */
    public static boolean reported(ApiServer api, int opType, String target) {
        // The local store is checked first, because an event may not have reached a batch upload
        // yet.
        for (TrackEvent event : BoxStoreHolder.getBoxStore().boxFor(TrackEvent.class).getAll()) {
            if (event.getOpType() == opType && event.getOpTarget().equals(target)) {
                return true;
            }
        }
        return uploaded(api, opType, target) != null;
    }

    /**
     * Gives the first uploaded event with that type and target, or null; tests read its other
     * fields, such as op_place and op_target1.
     */
    static JsonObject uploaded(ApiServer api, int opType, String target) {
        for (JsonElement event : api.list("events")) {
            JsonObject stored = event.getAsJsonObject();
            if (stored.get("op_type").getAsInt() == opType && stored.get("op_target").getAsString().equals(target)) {
                return stored;
            }
        }
        return null;
    }

    /**
     * Sets up one screen per test; the channel id is set before the fragment is attached, and
     * commitNow() builds its views at once so that rv_list can be found right after.
     */
    private void open(int channelId) {
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        page = new SubHomePageFragment();
        page.channelId = channelId;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Marks the page as the shown tab, as a pager would; the video test later clears this hint
        // to stop playback.
        page.setUserVisibleHint(true);
        list = host.findViewById(R.id.rv_list);
    }

    /**
     * A holder exists only after the row is laid out, so rows outside the viewport must be
     * scrolled into view first, as row 12 is below.
     */
    private View row(int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the live object in the server state, so a property changed on it is what the server
     * serves and updates next; an unknown id throws a 404 ApiError.
     */
    private JsonObject content(int id) {
        return server.api.find("contents", "id", id);
    }

    @Test
    public void recommendFeedRefreshesWithItsCountAndLoadsMore() {
        // Channel -1 is the recommend feed; a refresh fills the list with a 12-item page.
        open(-1);
        await(() -> list.getAdapter().getItemCount() == 12);
        TextView prompt = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text);
        // The toast states the size of the batch that was just loaded.
        assertEquals("为你推荐12条内容", prompt.getText().toString());
        String firstId = String.valueOf(page.adapter.getItem(0).getId());
        assertEquals(((TextView) row(0).findViewById(R.id.tv_title)).getText(), page.adapter.getItem(0).getTitle());
        // Reporting runs in the background, so the test waits for the event instead of checking it
        // right away.
        await(() -> reported(server.api, 40010, firstId));

        ((SmartRefreshLayout) host.findViewById(R.id.refresh_layout)).autoLoadMore();
        // Load-more appends a second 12-item page: 12 + 12 = 24.
        await(() -> list.getAdapter().getItemCount() == 24);

        // A second refresh puts its batch on top and the "last seen" row right after it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((SmartRefreshLayout) host.findViewById(R.id.refresh_layout)).autoRefresh();
        // 24 old rows + 12 new rows + 1 "last seen" marker row = 37; the new batch fills positions
        // 0–11, so the marker, whose item id is -1, sits at 12.
        await(() -> list.getAdapter().getItemCount() == 37);
        assertEquals(-1, page.adapter.getItem(12).getId());
        list.scrollToPosition(12);
        assertEquals(host.getString(R.string.home_last_seen), ((TextView) row(12)).getText().toString());
    }

    @Test
    public void likeNeedsLoginThenLikesAndUnlikes() {
        open(101);
        await(() -> list.getAdapter().getItemCount() > 0);
        int id = page.adapter.getItem(0).getId();
        TextView like = row(0).findViewById(R.id.tv_like);

        // While logged out, the click opens the login screen and sends nothing; the request count
        // is unchanged after 200 ms.
        like.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        int requests = server.api.requests.size();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(requests, server.api.requests.size());

        UserInfo user = new UserInfo();
        user.setToken("token-1");
        UserManager.getInstance().user = user;
        // 12999 is chosen so that the like's +1 reaches 13000; the label shows "1.3w" for 13000
        // and "1.2w" for 12999, so it truncates to one decimal rather than rounding.
        content(id).addProperty("like_total_count", 12999);
        like.performClick();
        // The like call is asynchronous, so the selected state is awaited.
        await(() -> like.isSelected());
        // The server counted the like on the same content object.
        assertEquals(13000, content(id).get("like_total_count").getAsInt());
        assertEquals("1.3w", like.getText().toString());
        await(() -> reported(server.api, 40005, String.valueOf(id)));

        like.performClick();
        await(() -> !like.isSelected());
        assertEquals(12999, content(id).get("like_total_count").getAsInt());
        assertEquals("1.2w", like.getText().toString());
        await(() -> reported(server.api, 40011, String.valueOf(id)));
    }

    @Test
    public void aChannelShareIsReportedAsOneOfThatChannel() {
        open(101);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Every row of a channel page carries that channel's id.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertEquals(101, page.adapter.getItem(i).getChannelId());
        }
        int id = page.adapter.getItem(0).getId();
        int shares = content(id).get("share_total_count").getAsInt();
        row(0).findViewById(R.id.tv_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        RecyclerView platforms = dialog.findViewById(R.id.recycler_view);
        await(() -> platforms.findViewHolderForAdapterPosition(0) != null);
        // Choosing the dialog's first platform completes the share, which the server then counts.
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();

        await(() -> content(id).get("share_total_count").getAsInt() == shares + 1);
        await(() -> uploaded(server.api, 90001, String.valueOf(id)) != null);
        JsonObject event = uploaded(server.api, 90001, String.valueOf(id));
        // A share from a channel page is reported with op_place 102 and the channel id as
        // op_target1.
        assertEquals(102, event.get("op_place").getAsInt());
        assertEquals("101", event.get("op_target1").getAsString());
    }

    @Test
    public void anEmptyChannelShowsTheEmptyRow() {
        // Channel 999 comes back empty, so the adapter shows one placeholder row with a null item.
        open(999);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertNull(page.adapter.getItem(0));
        assertEquals("暂无数据", ((TextView) row(0)).getText().toString());
    }

    @Test
    public void aNetworkErrorShowsARowThatRetries() throws Exception {
        // While offline, the server's port is closed, so the first load fails with a connection
        // error.
        server.api.setOffline(true);
        open(-1);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(host.getString(R.string.network_error), ((TextView) row(0)).getText().toString());

        server.api.setOffline(false);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Clicking the error row runs the load again, and it now fills the normal 12 rows.
        row(0).performClick();
        await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aVideoPlaysInItsRowGoesFullScreenAndBackAndStoppingReportsThePlay() {
        open(-1);
        await(() -> list.getAdapter().getItemCount() == 12);
        int position = 0;
        // Steps to the first item that has a video URL, so that its row has a play button that
        // does something.
        while (page.adapter.getItem(position).getVideoPlayUrl().isEmpty()) {
            position++;
        }
        int id = page.adapter.getItem(position).getId();
        View video = row(position);
        video.findViewById(R.id.iv_play).performClick();
        // MCPlayerView is a single player that is moved into the playing row's video_layout.
        await(() -> MCPlayerView.getInstance().getParent() == video.findViewById(R.id.video_layout));
        assertTrue(MCPlayerView.getInstance().videoSet);
        assertEquals(View.GONE, video.findViewById(R.id.iv_play).getVisibility());

        // Full screen moves the player over the whole screen in landscape, and back into its row.
        MCPlayerView.getInstance().findViewById(R.id.iv_full_screen).performClick();
        // Full screen reparents that same player to the activity's content view and requests
        // landscape; back returns it to the row and requests portrait.
        assertSame(host.findViewById(android.R.id.content), MCPlayerView.getInstance().getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        MCPlayerView.getInstance().findViewById(R.id.iv_back).performClick();
        assertSame(video.findViewById(R.id.video_layout), MCPlayerView.getInstance().getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());

        // Leaving the tab stops the video and reports how far it played.
        page.setUserVisibleHint(false);
        // Hiding the tab detaches the player, clears its video, and resets playingPosition to -1.
        assertNull(MCPlayerView.getInstance().getParent());
        assertFalse(MCPlayerView.getInstance().videoSet);
        assertEquals(-1, page.adapter.playingPosition);
        // Stopping sends a 1.0/content/play request for this content and also reports an event of
        // type 40001.
        await(() -> server.api.requests.stream().anyMatch(request -> request.path.equals("1.0/content/play")
                && String.valueOf(id).equals(request.params.get("content_id"))));
        await(() -> reported(server.api, 40001, String.valueOf(id)));
        await(() -> video.findViewById(R.id.iv_play).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPauseInFullScreenStopsTheVideoOnceBackInPortraitButNotLaterSwitches() {
        open(-1);
        await(() -> list.getAdapter().getItemCount() == 12);
        View video = row(0);
        Configuration portrait = new Configuration(host.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;

        video.findViewById(R.id.iv_play).performClick();
        await(() -> MCPlayerView.getInstance().getParent() == video.findViewById(R.id.video_layout));
        MCPlayerView.getInstance().findViewById(R.id.iv_full_screen).performClick();
        // Pausing in full screen puts the player back in its row right away, but the video keeps
        // going until the portrait configuration change arrives.
        controller.pause();
        assertSame(video.findViewById(R.id.video_layout), MCPlayerView.getInstance().getParent());
        page.onConfigurationChanged(portrait);
        assertFalse(MCPlayerView.getInstance().videoSet);

        // After resuming, a new full-screen round trip ended by the back button leaves the video
        // playing on a later portrait change, so the stop on pause happens only once.
        controller.resume();
        await(() -> video.findViewById(R.id.iv_play).getVisibility() == View.VISIBLE);
        video.findViewById(R.id.iv_play).performClick();
        await(() -> MCPlayerView.getInstance().getParent() == video.findViewById(R.id.video_layout));
        MCPlayerView.getInstance().findViewById(R.id.iv_full_screen).performClick();
        MCPlayerView.getInstance().findViewById(R.id.iv_back).performClick();
        page.onConfigurationChanged(portrait);
        assertTrue(MCPlayerView.getInstance().videoSet);
    }
}
