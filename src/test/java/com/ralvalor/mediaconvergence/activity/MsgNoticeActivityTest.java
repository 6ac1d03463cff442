/*
 * Tests the notice list screen against the stub server. open() builds the activity and waits for
 * the first page load to be sent and to finish. The tests then lay out the RecyclerView and drive
 * the per-notice action sheet, the reply dialog, load-more paging, and the empty and signed-out
 * states. Data in server.api is edited before the screen opens, or read after an action, to check
 * what reached the server. SocialTestUtil switches the sign-in state between steps.
 */
package com.ralvalor.mediaconvergence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.SocialTestUtil;
import com.ralvalor.mediaconvergence.StubServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgNoticeActivityTest {

    @Rule
    public final StubServer server = new StubServer();

    private MsgNoticeActivity open() {
        MsgNoticeActivity activity = Robolectric.buildActivity(MsgNoticeActivity.class).setup().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // Both conditions are needed: an idle refresh layout alone could be seen before the first
        // request is even recorded.
        SocialTestUtil.waitFor(() -> refresh.getState() == RefreshState.None && !server.api.requests.isEmpty());
        return activity;
    }

    @Test
    public void noticesListAndAReplyGoesOutAsAnAnswerToTheNoticesComment() {
        SocialTestUtil.signIn(server.api);
        MsgNoticeActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // layout forces a measure and layout pass, so that findViewHolderForAdapterPosition
        // returns view holders.
        SocialTestUtil.layout(list);
        // The stub supplies three notices in this order: a reply to the user's comment, a like,
        // and a third text-only notice.
        assertEquals(3, list.getAdapter().getItemCount());
        View reply = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小红 回复了你的评论", ((TextView) reply.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("@我的评论 这条线路很方便", ((TextView) reply.findViewById(R.id.tv_my_comment)).getText().toString());
        assertEquals("赞了你的评论", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_reply_content)).getText().toString());
        assertEquals("欢迎使用融媒体", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_reply_content)).getText().toString());

        // A like notice has no reply action.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getLatestDialog returns the sheet just opened, and for a like notice its reply entry is
        // GONE.
        Dialog likeSheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, likeSheet.findViewById(R.id.tv_reply).getVisibility());
        likeSheet.findViewById(R.id.tv_cancel).performClick();
        assertFalse(likeSheet.isShowing());
        // Runs the pending main-thread work from the dismissal before the next sheet is opened.
        ShadowLooper.idleMainLooper();

        reply.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_reply).getVisibility());
        sheet.findViewById(R.id.tv_reply).performClick();
        // The reply dialog fragment is added under the tag "reply" asynchronously, so the test
        // waits for it.
        SocialTestUtil.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("reply") != null);
        Dialog input = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("reply")).getDialog();
        ((EditText) input.findViewById(R.id.et_nickname)).setText("谢谢支持");
        input.findViewById(R.id.bt_sure).performClick();

        SocialTestUtil.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The newest stored comment is the reply: reply_id 2 ties it to the comment the notice is
        // about, and it carries uid 1001.
        JsonObject stored = last(server.api.list("comments"));
        assertEquals("谢谢支持", stored.get("comment_content").getAsString());
        assertEquals(2, stored.get("reply_id").getAsInt());
        assertEquals(1001, stored.get("uid").getAsInt());
    }

    @Test
    public void viewOriginalOpensTheVideoOrTheArticleTheNoticeIsAbout() {
        SocialTestUtil.signIn(server.api);
        // Notice 2 is edited in the stub before the screen opens, so the second row points at
        // content type 3 with id 2 and opens an article, while the first row opens video 1.
        server.api.find("notices", "id", 2).addProperty("content_type", 3);
        server.api.find("notices", "id", 2).addProperty("content_id", 2);
        MsgNoticeActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        SocialTestUtil.layout(list);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_view_original).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("videoId", 0));
        // Lets the first sheet's work settle before the second row is tapped.
        ShadowLooper.idleMainLooper();

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_view_original).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(2, ((NewsBean) article.getParcelableExtra("news")).getId());
    }

    @Test
    public void aPageThatFailsIsAskedAgainByTheNextLoadMore() {
        SocialTestUtil.signIn(server.api);
        MsgNoticeActivity activity = open();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // The first load-more (request 2) fails. The next load-more (request 3) asks for page 2
        // again, so the failed page is not skipped. The list still holds the three notices from
        // page 1.
        server.failNext("1.0/message/noticeList");
        refresh.autoLoadMore();
        SocialTestUtil.waitFor(() -> refresh.getState() == RefreshState.None && server.api.requests.size() == 2);
        refresh.autoLoadMore();
        SocialTestUtil.waitFor(() -> refresh.getState() == RefreshState.None && server.api.requests.size() == 3);
        assertEquals("2", server.api.requests.get(2).params.get("page"));
        assertEquals(3, activity.noticeList.size());
    }

    @Test
    public void noNoticesEndTheRefreshWithAMessage() {
        SocialTestUtil.signIn(server.api);
        // An empty notices array makes the first page empty, so the status view shows the
        // no-messages text instead of a list.
        server.api.state.add("notices", new JsonArray());
        MsgNoticeActivity activity = open();
        TextView status = activity.findViewById(R.id.statusLayout);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("暂无消息", status.getText().toString());
    }

    @Test
    public void signedOutTheListFailsAndAReplyAsksForLogin() {
        SocialTestUtil.signOut();
        MsgNoticeActivity activity = open();
        TextView status = activity.findViewById(R.id.statusLayout);
        // Signed out, the first load fails and the status view shows the network error string.
        assertEquals(activity.getString(R.string.network_error), status.getText().toString());

        SocialTestUtil.signIn(server.api);
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).autoRefresh();
        // After signing in, a refresh reloads all three notices, which gives submitReply a real
        // notice to answer.
        SocialTestUtil.waitFor(() -> activity.noticeList.size() == 3);
        SocialTestUtil.signOut();
        int comments = server.api.list("comments").size();
        // Signed out again, submitReply must go to LoginActivity, and the unchanged comment count
        // in the stub shows that nothing was stored.
        activity.submitReply("你好", activity.noticeList.get(0));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(comments, server.api.list("comments").size());
    }

    private static JsonObject last(JsonArray array) {
        // An empty array makes get(-1) throw, which fails the calling test.
        JsonElement element = array.get(array.size() - 1);
        return element.getAsJsonObject();
    }
}
