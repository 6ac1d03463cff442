/*
 * Tests the article detail screen. Helpers parse a NewsBean from the stub's contents store, launch
 * the activity with it as the "news" extra, wait for the WebView's HTML, call onPageFinished
 * through the shadow's WebViewClient, and wait for the RecyclerView that holds related articles
 * and comments. setUp signs in as the seeded user and hands the app the test clock for computation
 * work, so the reading-task timer moves only through tick(). Unhandled RxJava errors are collected
 * in crashes and checked after comment submissions. tearDown resets both plugin hooks so later
 * tests run with the default schedulers and error handling.
 */
package com.ralvalor.mediaconvergence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import org.robolectric.RuntimeEnvironment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.AccountTestUtil;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.bean.CommentBean;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.dialog.CommentListDialogFragment;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import apiserver.ApiServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Rule
    public final StubServer server = new StubServer();

    /**
     * Time on this scheduler advances only when advanceTimeBy is called, which happens in tick.
     */
    private final TestScheduler clock = new TestScheduler();

    /** What the app's streams failed with and nothing handled: the app would have crashed. */
    private final java.util.List<Throwable> crashes = new java.util.ArrayList<>();

    /**
     * The reading task the app ships (type 3) is task 3 of the task center, 15 s long; its timer
     * runs on clock.
     */
    @Before
    public void setUp() {
        AccountTestUtil.signInAsSeededUser(server.api);
        // Every computation scheduler the app asks for after this point is clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Errors that would otherwise crash the stream are added to the list, and the tests assert
        // that it is empty.
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void tearDown() {
        // Passing null resets the hooks; otherwise the frozen clock and the collecting handler
        // would leak into later tests.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        RxJavaPlugins.setErrorHandler(null);
    }

    private NewsBean news(int id) throws Exception {
        // The stub's Gson object is written out as text and re-read as an org.json object, the
        // type JsonParser.parseObject takes here.
        return JsonParser.parseObject(new JSONObject(server.api.find("contents", "id", id).toString()), NewsBean.class);
    }

    private ActivityController<NewsDetailActivity> launch(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("news", news(id));
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
    }

    /** Opens article id, waits for its page and lets the WebView report it loaded. */
    private NewsDetailActivity open(int id) throws Exception {
        NewsDetailActivity activity = launch(id).get();
        // Robolectric's WebView does not render the page, so once the HTML has been handed over,
        // the test calls onPageFinished itself. The list is waited for only after that.
        StubServer.waitFor(() -> shadowOf(activity.wv_content).getLastLoadDataWithBaseURL() != null);
        client(activity).onPageFinished(activity.wv_content, "http://m.mcnews.example/");
        StubServer.waitFor(() -> activity.mRecyclerView.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static WebViewClient client(NewsDetailActivity activity) {
        return shadowOf(activity.wv_content).getWebViewClient();
    }

    /** The list row at position, scrolled into view. */
    private static View row(NewsDetailActivity activity, int position) {
        // Scrolls first, then idles 100 ms of looper time on each check until the row is bound,
        // since off-screen rows have no view holder.
        activity.mRecyclerView.scrollToPosition(position);
        StubServer.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return activity.mRecyclerView.findViewHolderForAdapterPosition(position) != null;
        });
        return activity.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static DialogFragment dialog(NewsDetailActivity activity, String tag) {
        // Dialog fragments are committed asynchronously, so the helper waits until the tag can be
        // found.
        StubServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void articleShowsTitleTimeBodyAndSourceWithImagesToViewerAndLinksToWebPage() throws Exception {
        NewsDetailActivity activity = open(2);
        String page = shadowOf(activity.wv_content).getLastLoadDataWithBaseURL().data;
        // The page must start with the title, publish time and first paragraph, in that order. The
        // other checks cover the image link and caption, the extra link, the video source, and the
        // footer with its source followed by the stylesheet.
        assertTrue(page, page.startsWith("<p id='title'>春季花展开幕</p><p id='summary'><span id='publish-time'>2026-12-02 08:00:00</span></p><p>春季花展开幕：正文第一段。</p>"));
        assertTrue(page.contains("<a href='mcnews://viewimage/1'><img id='image1'"));
        assertTrue(page.contains("<span class='image-title' id='image-title0'>现场图片</span>"));
        assertTrue(page.contains("<a href='https://www.newsportal.example/article/2/more'><span class='link'>延伸阅读</span></a>"));
        assertTrue(page.contains("src='https://media.newsportal.example/video/2.mp4'"));
        assertTrue(page.contains("<p id='footer'><span id='source'>来源：本地日报</span></p><link rel='stylesheet'"));
        assertEquals("新闻现场", ((TextView) activity.findViewById(R.id.tv_up_name)).getText().toString());

        client(activity).shouldOverrideUrlLoading(activity.wv_content, "mcnews://viewimage/1");
        DialogFragment viewer = dialog(activity, "ZQImageViewer");
        assertEquals(1, ((ViewPager) viewer.getView().findViewById(R.id.view_pager)).getCurrentItem());

        // An ordinary https link is not loaded in place; it opens WebViewActivity with the same
        // URL.
        client(activity).shouldOverrideUrlLoading(activity.wv_content, "https://www.newsportal.example/article/2/more");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.newsportal.example/article/2/more", web.getStringExtra("url"));
    }

    @Test
    public void anArticleOpenedFromTheRelatedListShowsItsCommentCount() throws Exception {
        NewsDetailActivity activity = open(4);
        // In article 4's list, index 4 holds article 2. Opening that row starts a detail screen
        // whose count shows article 2's single stored comment.
        assertEquals(2, ((NewsBean) activity.items.get(4)).getId());
        row(activity, 4).performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, other).setup().get();
        assertEquals("1", article.tvCommentCount.getText().toString());
    }

    @Test
    public void relatedNewsThenCommentsAndAWrittenCommentIsStoredAndShownFirst() throws Exception {
        NewsDetailActivity activity = open(2);
        // Five related articles (the server sends the other five, newest first), then comment 14.
        assertEquals(6, activity.items.size());
        // Related items come newest first, so article 12 leads the list and comment 14 follows at
        // index 5.
        assertEquals(12, ((NewsBean) activity.items.get(0)).getId());
        assertEquals(14, ((CommentBean) activity.items.get(5)).getId());

        activity.findViewById(R.id.tv_write_comment).performClick();
        // The write dialog is added with an empty tag.
        DialogFragment send = dialog(activity, "");
        ((EditText) send.getDialog().findViewById(R.id.et_nickname)).setText("写得好");
        send.getDialog().findViewById(R.id.bt_sure).performClick();
        // The new comment is inserted at index 5, after the five related articles and ahead of
        // comment 14, which gives seven items. The stub then holds two comments for content 2.
        StubServer.waitFor(() -> activity.items.size() == 7);
        assertEquals("写得好", ((CommentBean) activity.items.get(5)).getCommentContent());
        assertEquals(2, server.api.list("comments").asList().stream()
                .filter(c -> c.getAsJsonObject().get("content_id").getAsInt() == 2).count());

        // Index 6 is now comment 14. Tapping it opens the thread dialog, whose child container is
        // filled asynchronously.
        row(activity, 6).performClick();
        CommentListDialogFragment thread = (CommentListDialogFragment) dialog(activity, "CommentListDialogFragment");
        FragmentManager children = thread.getChildFragmentManager();
        StubServer.waitFor(() -> children.findFragmentById(R.id.fl_container) != null);

        // Related row 1 is article 10. Opening it starts a new detail screen and finishes this
        // one.
        row(activity, 1).performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(10, ((NewsBean) other.getParcelableExtra("news")).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void likeFollowAndRewardNeedLoginThenChangeOnTheServer() throws Exception {
        AccountTestUtil.signOut();
        NewsDetailActivity activity = open(4);
        AccountTestUtil.click(activity, R.id.iv_like);
        // While signed out, a like only opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AccountTestUtil.signInAsSeededUser(server.api);
        AccountTestUtil.click(activity, R.id.iv_like);
        // The selected state appears only after the server replies, so the test waits before
        // reading the stored total.
        StubServer.waitFor(() -> activity.findViewById(R.id.iv_like).isSelected());
        assertEquals(10, server.api.find("contents", "id", 4).get("like_total_count").getAsInt());

        AccountTestUtil.click(activity, R.id.tv_follow_status);
        // Following the author from the lower button also selects the top follow button and adds
        // one follow record to the stub.
        StubServer.waitFor(() -> activity.findViewById(R.id.tv_top_follow_status).isSelected());
        assertEquals(1, server.api.list("follows").size());

        AccountTestUtil.click(activity, R.id.iv_reward);
        android.app.Dialog reward = dialog(activity, "rewardDialog").getDialog();
        // An amount longer than the field takes is cut to nine digits, more than the balance.
        ((EditText) reward.findViewById(R.id.et_custom_count)).setText("99999999999");
        assertEquals("999999999", ((EditText) reward.findViewById(R.id.et_custom_count)).getText().toString());
        assertFalse(reward.findViewById(R.id.bt_reward).isEnabled());
        ((android.widget.RadioButton) reward.findViewById(R.id.rb_first)).setChecked(true);
        reward.findViewById(R.id.bt_reward).performClick();
        StubServer.waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, AccountTestUtil.account(server.api, 1001).get("coin").getAsInt());

        AccountTestUtil.click(activity, R.id.tv_up_name);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), home.getComponent().getClassName());
        // Tapping the author's name opens that author's homepage with userId 501.
        assertEquals(501, home.getIntExtra("userId", 0));
    }

    /**
     * Advances one second at a time and idles the main looper after each step, so work posted by
     * each timer emission runs before the next second, as it would in real time.
     */
    private void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void readingTaskIsReportedAfterItsDuration() throws Exception {
        int coins = AccountTestUtil.account(server.api, 1001).get("coin").getAsInt();
        ActivityController<NewsDetailActivity> controller = launch(2);
        NewsDetailActivity activity = controller.get();
        // 10 seconds before the pause plus 4 after it make 14, and no task/done request is sent.
        // The 15th second triggers it, so time before the pause counts; a timer restarted on
        // resume would need 15 more seconds.
        tick(10);
        controller.pause().stop();
        controller.start().resume();
        tick(4);
        assertEquals(0, server.api.requests.stream().filter(r -> r.path.equals("1.0/task/done")).count());
        tick(1);
        // The reading reward adds 5 coins to the count held by UserManager and opens the
        // coinReward dialog.
        StubServer.waitFor(() -> UserManager.getInstance().user.getCoinCount() == coins + 5);
        assertNotNull(dialog(activity, "coinReward"));
    }

    @Test
    public void commentListDialogShowsThePageAndAWrittenCommentComesFirst() throws Exception {
        NewsDetailActivity host = launch(2).get();
        // The dialog is built directly for content 1, and its first page holds 10 comments.
        CommentListDialogFragment comments = new CommentListDialogFragment();
        comments.contentId = 1;
        comments.show(host.getSupportFragmentManager(), "comments");
        StubServer.waitFor(() -> comments.getDialog() != null);
        RecyclerView list = comments.getDialog().findViewById(R.id.rv_comments);
        StubServer.waitFor(() -> list.getAdapter().getItemCount() == 10);

        write(comments, "第一条新评论");
        // The written comment raises the count to 11 and is placed at position 0, ahead of the
        // loaded page.
        StubServer.waitFor(() -> list.getAdapter().getItemCount() == 11);
        StubServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("第一条新评论", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment_content)).getText().toString());
    }

    /** Writes text from the dialog's bottom bar and sends it. */
    private static void write(CommentListDialogFragment comments, String text) {
        // The bottom bar opens the write dialog in the dialog's child fragment manager under an
        // empty tag, not in the activity's manager.
        comments.getDialog().findViewById(R.id.bottom_tool_bar).performClick();
        StubServer.waitFor(() -> comments.getChildFragmentManager().findFragmentByTag("") != null);
        DialogFragment send = (DialogFragment) comments.getChildFragmentManager().findFragmentByTag("");
        ((EditText) send.getDialog().findViewById(R.id.et_nickname)).setText(text);
        send.getDialog().findViewById(R.id.bt_sure).performClick();
    }

    private boolean stored(String text) {
        // True if any stored comment, for any content, has exactly this text.
        return server.api.list("comments").asList().stream()
                .anyMatch(c -> text.equals(c.getAsJsonObject().get("comment_content").getAsString()));
    }

    @Test
    public void commentListDialogShowsAFailedPageAndAFailedComment() throws Exception {
        NewsDetailActivity host = launch(2).get();
        // The list request is marked to fail before the dialog opens, so the first page fails and
        // the status view shows the busy text.
        server.failNext("1.0/comment/list");
        CommentListDialogFragment comments = new CommentListDialogFragment();
        comments.contentId = 1;
        comments.show(host.getSupportFragmentManager(), "comments");
        StubServer.waitFor(() -> comments.getDialog() != null);
        TextView status = comments.getDialog().findViewById(R.id.status_layout);
        StubServer.waitFor(() -> "服务器繁忙".equals(status.getText().toString()));
        assertEquals(View.VISIBLE, status.getVisibility());

        // A failed submit shows the same busy text as a toast, and the text never reaches the
        // stub's comments.
        server.failNext("1.0/comment/submit");
        write(comments, "发不出去");
        StubServer.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stored("发不出去"));
    }

    @Test
    public void aCommentWrittenOnAReplyThreadIsStored() throws Exception {
        NewsDetailActivity host = launch(2).get();
        CommentListDialogFragment thread = new CommentListDialogFragment();
        // The reply thread is built from stored comment 14, with its content id copied over and
        // content type 3.
        thread.replyComment = JsonParser.parseObject(new JSONObject(server.api.find("comments", "id", 14).toString()), CommentBean.class);
        thread.contentId = thread.replyComment.getContentId();
        thread.contentType = 3;
        thread.show(host.getSupportFragmentManager(), "comments");
        StubServer.waitFor(() -> thread.getDialog() != null);
        write(thread, "楼主说得对");
        StubServer.waitFor(() -> stored("楼主说得对"));
        // Waits a further 300 ms after the store, so errors raised late by the streams reach
        // crashes before it is checked.
        StubServer.waitMillis(300);
        assertTrue(crashes.isEmpty());
    }

    @Test
    public void aCommentWrittenBeforeThePageLoadedComesWithTheFirstPage() throws Exception {
        // The comment is sent before onPageFinished is called, that is, before the first page of
        // the list has loaded.
        NewsDetailActivity activity = launch(2).get();
        activity.findViewById(R.id.tv_write_comment).performClick();
        DialogFragment send = dialog(activity, "");
        ((EditText) send.getDialog().findViewById(R.id.et_nickname)).setText("先写一句");
        send.getDialog().findViewById(R.id.bt_sure).performClick();
        StubServer.waitFor(() -> stored("先写一句"));
        StubServer.waitMillis(300);
        assertTrue(crashes.isEmpty());

        StubServer.waitFor(() -> shadowOf(activity.wv_content).getLastLoadDataWithBaseURL() != null);
        client(activity).onPageFinished(activity.wv_content, "http://m.mcnews.example/");
        // Once the page finishes, the first load still places the early comment at index 5, after
        // the related articles.
        StubServer.waitFor(() -> activity.items.size() == 7);
        assertEquals("先写一句", ((CommentBean) activity.items.get(5)).getCommentContent());
    }

    @Test
    public void aCommentPageThatFailedIsAskedForAgain() throws Exception {
        // Article 1's first load gives 15 items. With page 2 made to fail, the next load-more must
        // ask for page 2 again and add one item, for 16.
        NewsDetailActivity activity = open(1);
        StubServer.waitFor(() -> activity.items.size() == 15);
        server.failNext("1.0/comment/list");
        loadMore(activity);
        StubServer.waitFor(() -> server.api.requests.stream().anyMatch(r -> "2".equals(r.params.get("page"))));

        loadMore(activity);
        StubServer.waitFor(() -> activity.items.size() == 16);
    }

    /** Pulls up for the next comment page once the footer has settled. */
    private static void loadMore(NewsDetailActivity activity) {
        // Idles 200 ms per check until the footer is back to None, so that autoLoadMore is issued
        // from the idle state.
        StubServer.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return activity.refreshLayout.getState() == RefreshState.None;
        });
        activity.refreshLayout.autoLoadMore();
        // One second of looper time lets the load-more start before the caller's next wait.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void aFailedDetailClosesTheScreenWithTheMessage() throws Exception {
        // Every detail request now fails with a 404, and the screen must finish and toast the
        // server's message.
        server.api.route("1.0/content/detail", request -> {
            throw new ApiServer.ApiError(404, "内容不存在");
        });
        NewsDetailActivity activity = launch(2).get();
        StubServer.waitFor(activity::isFinishing);
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
        // A launch with no "news" extra must also finish at once.
        assertTrue(Robolectric.buildActivity(NewsDetailActivity.class).setup().get().isFinishing());
    }
}
