/*
 * Robolectric tests for VideoPlayActivity against the StubServer rule. launch opens the page for a
 * video id and waits until the adapter has rows. The tests then tap views and check activity
 * fields, server tables (contents, follows, comments, coin_ledger), toasts, dialogs and started
 * intents. setUp registers a 60 000 ms, 1280x720 media file with YfCloudPlayer so that playback
 * has a source. It also routes RxJava's computation scheduler to the TestScheduler clock, so the
 * watch-task countdown moves only when clock is advanced. Main-looper idleFor separately advances
 * Android-side delays such as the end of playback.
 */
package com.ralvalor.mediaconvergence.activity;

import static com.ralvalor.mediaconvergence.AccountTestUtil.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvalor.mediaconvergence.AccountTestUtil;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.bean.CommentBean;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.dialog.RewardDialogFragment;
import com.ralvalor.mediaconvergence.common.dialog.SendCommentDialogFragment;
import com.ralvalor.mediaconvergence.common.dialog.ShareDialog;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.ralvalor.mediaconvergence.fragment.ReplyDetailsFragment;
import com.yunfan.player.widget.YfCloudPlayer;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Rule
    public final StubServer server = new StubServer();

    /** Drives Observable.interval: the watch-task countdown. */
    private final TestScheduler clock = new TestScheduler();

    /**
     * Signed in as the seeded account (120 coins); watching the video task the app ships (task 2,
     * 15 s) pays 5 coins.
     */
    @Before
    public void setUp() {
        AccountTestUtil.signInAsSeededUser(server.api);
        YfCloudPlayer.registerMedia("https://media.newsportal.example/video/1.mp4", 60_000, 1280, 720);
        // The handler has to be installed before launch so that the interval the activity creates
        // picks up clock; tearDown removes it again.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Passing null restores RxJava's default computation scheduler, so later tests run on real
        // time.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /**
     * The controller is returned rather than the activity so that callers can drive the lifecycle,
     * as the watch-task test does with pause, stop, start and resume.
     */
    private static ActivityController<VideoPlayActivity> launch(int videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("videoId", videoId);
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        // The related videos and comments arrive asynchronously, so the wait for a non-empty
        // adapter keeps each test from clicking rows that are not there yet.
        StubServer.waitFor(() -> controller.get().adapter != null && controller.get().adapter.getItemCount() > 0);
        return controller;
    }

    private static View row(VideoPlayActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // positions passed here must be on screen or this throws.
        return activity.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonObject comment(int id) {
        // This reads the server's stored comment row, so like counts and thread ids are checked
        // where they are persisted, not in the UI.
        return server.api.find("comments", "id", id);
    }

    @Test
    public void videoPlaysAndTakesLikeFollowShareCommentUploaderAndRelated() {
        VideoPlayActivity activity = launch(1).get();
        assertEquals("城市更新计划发布", activity.tvVideoTitle.getText().toString());
        assertEquals("城市观察", activity.tvTopUpName.getText().toString());
        // The list holds five related-video entries followed by the first page of ten comments;
        // later tests rely on index 5 being the first comment.
        assertEquals(5 + 10, activity.items.size());
        MCPlayerView player = activity.findViewById(R.id.player_view);
        StubServer.waitFor(player.mYfPlayerKit::isPlaying);
        player.findViewById(R.id.iv_full_screen).performClick();
        // Full screen moves the player view into the window's content root and forces landscape;
        // the second click puts it back under flVideoLayout in portrait.
        assertSame(activity.findViewById(android.R.id.content), player.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        player.findViewById(R.id.iv_full_screen).performClick();
        assertSame(activity.flVideoLayout, player.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // 61 seconds of looper time pass the registered 60 000 ms length, so playback ends and the
        // replay overlay shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, activity.ctlReply.getVisibility());
        click(activity, R.id.iv_replay);
        assertEquals(View.GONE, activity.ctlReply.getVisibility());
        assertTrue(player.mYfPlayerKit.isPlaying());

        click(activity, R.id.iv_like);
        StubServer.waitFor(activity.ivLike::isSelected);
        // The like is stored server-side: the content's like_total_count goes from 0 to 1.
        assertEquals(1, server.api.find("contents", "id", 1).get("like_total_count").getAsInt());
        click(activity, R.id.tv_top_follow_status);
        StubServer.waitFor(activity.tvTopFollowStatus::isSelected);
        // Following from the header stores user 501, the uploader of video 1.
        assertEquals(501, server.api.list("follows").get(0).getAsJsonObject().get("user_id").getAsInt());
        click(activity, R.id.iv_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        click(activity, R.id.tv_write_comment);
        // The composer is the only fragment on the activity, so index 0 finds it.
        SendCommentDialogFragment composer = (SendCommentDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((EditText) composer.getView().findViewById(R.id.et_nickname)).setText("好视频");
        composer.getView().findViewById(R.id.bt_sure).performClick();
        // A posted comment is inserted at index 5, the first comment slot right after the related
        // videos, and it carries the signed-in user's name.
        StubServer.waitFor(() -> activity.items.get(5) instanceof CommentBean
                && "好视频".equals(((CommentBean) activity.items.get(5)).getCommentContent()));
        assertEquals("新闻迷", ((CommentBean) activity.items.get(5)).getUserName());

        click(activity, R.id.tv_top_up_name);
        Intent homepage = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), homepage.getComponent().getClassName());
        assertEquals(501, homepage.getIntExtra("userId", 0));

        row(activity, 0).performClick();
        StubServer.waitFor(() -> "非遗手艺进校园".equals(activity.tvVideoTitle.getText().toString()));
        // After switching to a related video, the list drops to its five related entries and the
        // status layout shows, because the new video has no comments.
        StubServer.waitFor(() -> activity.items.size() == 5 && activity.statusLayout.getVisibility() == View.VISIBLE);
        assertEquals("https://media.newsportal.example/video/11.mp4", player.mYfPlayerKit.getVideoPath());
    }

    @Test
    public void aPickedRelatedVideoShowsItsUploaderToFollowAndOpen() {
        VideoPlayActivity activity = launch(1).get();
        row(activity, 0).performClick();
        StubServer.waitFor(() -> "非遗手艺进校园".equals(activity.tvVideoTitle.getText().toString()));
        assertEquals("新闻现场", activity.tvTopUpName.getText().toString());
        click(activity, R.id.tv_top_follow_status);
        StubServer.waitFor(activity.tvTopFollowStatus::isSelected);
        assertEquals(502, server.api.list("follows").get(0).getAsJsonObject().get("user_id").getAsInt());
        click(activity, R.id.tv_top_up_name);
        assertEquals(502, shadowOf(activity).getNextStartedActivity().getIntExtra("userId", 0));
    }

    @Test
    public void commentsPageLikesToggleAndRepliesThreadAndGoBack() throws Exception {
        VideoPlayActivity activity = launch(1).get();
        // This route makes the next comment-list request fail with an ApiError 500, so the first
        // load-more of page 2 fails.
        server.api.route("1.0/comment/list", request -> {
            throw new ApiServer.ApiError(500, "服务器繁忙");
        });
        activity.refreshLayout.autoLoadMore();
        TaskCenterActivityTest.settle(() -> "2".equals(server.api.requests.get(server.api.requests.size() - 1).params.get("page")));
        // Two seconds of looper time let the refresh layout finish its failed load before the next
        // attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // reset drops the failing route and the request log, so requests.get(0) below is the
        // retry; it must still ask for page 2, which proves the failed page was not skipped.
        server.api.reset();
        activity.refreshLayout.autoLoadMore();
        // Page 2 adds one comment, 5 + 10 + 1 = 16 items, and the appended item at index 15 is
        // comment 1.
        TaskCenterActivityTest.settle(() -> activity.items.size() == 5 + 11);
        assertEquals("2", server.api.requests.get(0).params.get("page"));
        assertEquals(1, ((CommentBean) activity.items.get(15)).getId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.refreshLayout.autoLoadMore();
        TaskCenterActivityTest.settle(() -> "3".equals(server.api.requests.get(server.api.requests.size() - 1).params.get("page")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page-3 request adds nothing, so the count stays at 16.
        assertEquals(16, activity.items.size());

        // Row 5 is comment 11, the newest; its like toggles on the server and on the row.
        row(activity, 5).findViewById(R.id.tv_like_count).performClick();
        StubServer.waitFor(() -> ((CommentBean) activity.items.get(5)).getIsLiked() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(row(activity, 5).findViewById(R.id.tv_like_count).isSelected());
        // Liking raises comment 11's stored like_count from 2 to 3, and the second tap brings it
        // back to 2.
        assertEquals(3, comment(11).get("like_count").getAsInt());
        row(activity, 5).findViewById(R.id.tv_like_count).performClick();
        StubServer.waitFor(() -> ((CommentBean) activity.items.get(5)).getIsLiked() == 0);
        assertEquals(2, comment(11).get("like_count").getAsInt());

        // Tapping a comment row opens its reply thread as a ReplyDetailsFragment in fl_container,
        // which loads two replies.
        row(activity, 5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReplyDetailsFragment thread = (ReplyDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        RecyclerView replies = thread.getView().findViewById(R.id.recycler_view);
        StubServer.waitFor(() -> replies.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        TextView reply = replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment_content);
        assertEquals("我也是 @小明 同意", reply.getText().toString());
        android.text.Spanned spanned = (android.text.Spanned) reply.getText();
        // Only the "@小明" mention carries the ForegroundColorSpan, so the span's bounds are checked
        // against exactly that substring.
        Object name = spanned.getSpans(0, spanned.length(), android.text.style.ForegroundColorSpan.class)[0];
        assertEquals("@小明", spanned.subSequence(spanned.getSpanStart(name), spanned.getSpanEnd(name)).toString());

        replies.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a reply opens the composer in the thread's child fragment manager, and its hint
        // names the author of the tapped reply.
        SendCommentDialogFragment composer = (SendCommentDialogFragment) thread.getChildFragmentManager().getFragments().get(0);
        assertEquals("@小红", ((EditText) composer.getView().findViewById(R.id.et_nickname)).getHint().toString());
        ((EditText) composer.getView().findViewById(R.id.et_nickname)).setText("顶");
        composer.getView().findViewById(R.id.bt_sure).performClick();
        StubServer.waitFor(() -> replies.getAdapter().getItemCount() == 3);
        JsonObject stored = comment(15);
        // The new comment 15 is stored under thread 11 as parent_id, with reply_id 13 for the
        // tapped reply.
        assertEquals(11, stored.get("parent_id").getAsInt());
        assertEquals(13, stored.get("reply_id").getAsInt());

        thread.getView().findViewById(R.id.iv_top_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The thread's back button removes the fragment from the activity's manager.
        assertFalse(thread.isAdded());
    }

    @Test
    public void replyThreadHeldByAChildFragmentManagerGoesBack() {
        VideoPlayActivity activity = launch(1).get();
        // Here the thread sits inside a host fragment's child manager instead of the activity's,
        // and back must still remove it.
        Fragment host = new Fragment(R.layout.activity_personal_homepage);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, host).commitNow();
        ReplyDetailsFragment thread = new ReplyDetailsFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelable("comment", (CommentBean) activity.items.get(5));
        args.putInt("contentId", 1);
        args.putInt("contentType", 1);
        thread.setArguments(args);
        ((android.view.ViewGroup) host.getView()).setId(R.id.fl_video_layout);
        host.getChildFragmentManager().beginTransaction().add(R.id.fl_video_layout, thread).commitNow();

        thread.getView().findViewById(R.id.iv_top_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(thread.isAdded());
    }

    @Test
    public void rewardOverTheBalanceIsRefusedAndARewardSpendsCoins() {
        VideoPlayActivity activity = launch(1).get();
        click(activity, R.id.iv_reward);
        RewardDialogFragment dialog = (RewardDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rewardDialog");
        View view = dialog.getView();
        view.findViewById(R.id.et_custom_count).performClick();
        ((EditText) view.findViewById(R.id.et_custom_count)).setText("500");
        assertTrue(((EditText) view.findViewById(R.id.et_custom_count)).isCursorVisible());
        assertFalse(view.findViewById(R.id.bt_reward).isEnabled());
        // The seeded balance is 120 coins, so a reward of 500 is short by 500 - 120 = 380; the
        // button is disabled and the shortfall is shown.
        assertEquals("当前余额不足，还差：380金币", ((TextView) view.findViewById(R.id.tv_balance_not_worth)).getText().toString());

        ((EditText) view.findViewById(R.id.et_custom_count)).setText("100");
        view.findViewById(R.id.bt_reward).performClick();
        StubServer.waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A reward of 100 leaves 120 - 100 = 20 coins on the server, and the dialog is closed.
        assertEquals(20, AccountTestUtil.account(server.api, 1001).get("coin").getAsInt());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("rewardDialog"));

        // The session still holds 120, so the dialog lets 100 through and the server refuses it.
        click(activity, R.id.iv_reward);
        RewardDialogFragment again = (RewardDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rewardDialog");
        again.getView().findViewById(R.id.bt_reward).performClick();
        StubServer.waitFor(() -> "金币余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused reward leaves the server balance at 20 and keeps the dialog open.
        assertEquals(20, AccountTestUtil.account(server.api, 1001).get("coin").getAsInt());
        assertTrue(again.isAdded());
    }

    @Test
    public void watchTaskCountsOnlyWhileShownThenPaysOnce() {
        ActivityController<VideoPlayActivity> controller = launch(1);
        VideoPlayActivity activity = controller.get();
        // Six seconds are counted while the page is shown.
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        // The 30 seconds spent paused and stopped must not count toward the task.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        controller.start().resume();
        clock.advanceTimeBy(8, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // 6 + 8 = 14 seconds is one short of the 15-second task, so the ledger still has only its
        // 12 seeded rows.
        assertEquals(0, server.api.list("coin_ledger").size() - 12);

        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // The 15th second pays the task: 120 + 5 = 125 coins in the session, booked as ledger row
        // 12 under task 2.
        StubServer.waitFor(() -> UserManager.getInstance().user.getCoinCount() == 125);
        JsonElement booked = server.api.list("coin_ledger").get(12);
        assertEquals(2, booked.getAsJsonObject().get("task_id").getAsInt());
        StubServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("coinReward") != null);
        DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("coinReward");
        assertNotNull(popup);

        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Another minute adds no ledger row, so the task pays only once: 13 rows in all.
        assertEquals(13, server.api.list("coin_ledger").size());
    }

    @Test
    public void signedOutCommentAndLikeLeadToLogin() {
        AccountTestUtil.signOut();
        VideoPlayActivity activity = launch(1).get();
        click(activity, R.id.tv_write_comment);
        // When signed out, commenting starts LoginActivity and opens no composer fragment.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        click(activity, R.id.iv_like);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The like tap also leads to login, and the content's is_liked stays at 0 on the server.
        assertEquals(0, server.api.find("contents", "id", 1).get("is_liked").getAsInt());
    }

    @Test
    public void withoutAVideoIdThePageClosesCleanly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        // Only create() is run; without a videoId the activity finishes during create, and destroy
        // must then still complete without throwing.
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
