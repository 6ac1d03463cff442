/*
 * Tests the topic square, topic details and the publish flow against a stub API server. Each test
 * starts as a guest, and signIn writes the given mobile onto seeded account 1001 before loading
 * that row into UserManager. So an empty mobile models a member with no phone number. openSquare
 * waits until the hot list holds ten rows. click idles the main looper after each tap, so work
 * posted by the tap runs before the next check. Tests follow taps from the square into post
 * details, topic tabs and the publish screens, and check server requests and stored rows.
 */
package com.ralvalor.mediaconvergence.activity;

import static com.ralvalor.mediaconvergence.activity.TaskCenterActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.bean.TopicItemBean;
import com.ralvalor.mediaconvergence.bean.UserInfo;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.fragment.ShortVideoFragment;
import com.ralvalor.mediaconvergence.fragment.TypeDataListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicSquareActivityTest {

    @Rule
    public final StubServer server = new StubServer();

    @Before
    public void guest() {
        UserManager.getInstance().user = new UserInfo();
    }

    private void signIn(String mobile) {
        // The mobile is set on the server row before parsing, so the signed-in user carries it.
        server.api.find("accounts", "uid", 1001).addProperty("mobile", mobile);
        UserManager.getInstance().user = new Gson().fromJson(server.api.find("accounts", "uid", 1001), UserInfo.class);
    }

    private static TopicSquareActivity openSquare() {
        TopicSquareActivity activity = Robolectric.buildActivity(TopicSquareActivity.class).setup().get();
        // The lists fill on the request thread; the adapter gets them on the main thread.
        settle(() -> activity.hotContentList.getAdapter().getItemCount() == 10);
        return activity;
    }

    private static View row(RecyclerView list, int position, int id) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Passing 0 as the id returns the row's whole item view, which is what opens a post or
        // topic.
        return id == 0 ? item : item.findViewById(id);
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void squareShowsTopicsAndFeedLikesAndOpensTopicTabsAndPost() {
        signIn("13800000001");
        TopicSquareActivity square = openSquare();
        // The square shows three topics and the hot-topics heading.
        assertEquals(3, square.topicItems.size());
        assertEquals(View.VISIBLE, square.tvTopicHot.getVisibility());
        // Liking the first hot post sets its bean's isLike to 1 and its count text to "1";
        // following sets isFollow to 1 and selects the follow icon.
        click(row(square.hotContentList, 0, R.id.ll_like_container));
        StubServer.waitFor(() -> square.featuredNews.get(0).getIsLike() == 1);
        assertEquals("1", ((TextView) row(square.hotContentList, 0, R.id.tv_like_count)).getText().toString());
        click(row(square.hotContentList, 0, R.id.iv_follow_status));
        StubServer.waitFor(() -> square.featuredNews.get(0).getIsFollow() == 1);
        assertTrue(row(square.hotContentList, 0, R.id.iv_follow_status).isSelected());

        // Tapping the post row opens DynamicDetailActivity, whose content text fills in only after
        // its request returns.
        click(row(square.hotContentList, 0, 0));
        Intent post = shadowOf(square).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), post.getComponent().getClassName());
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, post).setup().get();
        TextView content = detail.findViewById(R.id.tv_dynamic_content);
        StubServer.waitFor(() -> content.getText().length() > 0);
        assertEquals("老街改造后焕然一新，周末人气很旺", content.getText().toString());

        // Tapping the first topic opens its details with four tabs, a title wrapped in # signs and
        // "小视频" as the fourth tab. The first tab's list then loads seven items.
        click(row(square.topicList, 0, 0));
        Intent topic = shadowOf(square).getNextStartedActivity();
        TopicDetailsActivity details = Robolectric.buildActivity(TopicDetailsActivity.class, topic).setup().get();
        StubServer.waitFor(() -> details.tabLayout.getTabCount() == 4);
        assertEquals("#城市生活#", details.tvTopicTitle.getText().toString());
        assertEquals("小视频", details.tabLayout.getTabAt(3).getText().toString());
        Fragment all = details.getSupportFragmentManager().getFragments().get(0);
        assertTrue(all instanceof TypeDataListFragment);
        settle(() -> ((RecyclerView) all.getView().findViewById(R.id.rv_list)).getAdapter().getItemCount() == 7);
    }

    @Test
    public void loadMoreFailureEndsTheFooterAndRetryAsksTheSamePage() throws Exception {
        TopicSquareActivity square = openSquare();
        // Every hot-list request now fails with a 500 error, whose message is shown as a toast
        // while the footer returns to idle.
        server.api.route("1.0/topic/hotContentList", request -> {
            throw new ApiServer.ApiError(500, "服务繁忙");
        });
        SmartRefreshLayout refresh = square.refreshLayout;
        refresh.autoLoadMore();
        settle(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        settle(() -> refresh.getState() == RefreshState.None);

        // With the default route restored, retrying adds three posts, 10 + 3 = 13, and asks for
        // page "2" again, so the failed page was not counted.
        server.api.reset();
        refresh.autoLoadMore();
        settle(() -> square.featuredNews.size() == 13);
        ApiServer.Request last = server.api.requests.get(server.api.requests.size() - 1);
        assertEquals("2", last.params.get("page"));
    }

    @Test
    public void publishAsksForLoginThenAMobileThenPostsUnderTheTopic() {
        // Only the id, 2, is used later, to find the post stored under that topic.
        TopicItemBean topic = new Gson().fromJson("{\"id\":2,\"title\":\"周末去哪儿\"}", TopicItemBean.class);
        Intent intent = new Intent().putExtra("title", "周末去哪儿");
        // Opened with just a title, the screen must load its topic before publish can work, hence
        // the wait on topicItem.
        TopicDetailsActivity details = Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup().get();
        StubServer.waitFor(() -> details.topicItem != null);
        // Publishing takes two taps: the publish icon, then the publish option in the popup window
        // it shows.
        Runnable publish = () -> {
            click(details.findViewById(R.id.iv_publish));
            click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_publish_dynamic));
        };
        publish.run();
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // A member with an empty mobile is sent to VerifyMobileActivity; setting a mobile on the
        // local user then lets the third try through, with topic id 2 in the intent.
        signIn("");
        publish.run();
        assertEquals(VerifyMobileActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        UserManager.getInstance().user.setMobile("13800000001");
        publish.run();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(2, ((TopicItemBean) next.getParcelableExtra("topic")).getId());

        PublishDynamicActivity writer = Robolectric.buildActivity(PublishDynamicActivity.class, next).setup().get();
        // An empty post is refused with a toast; once text is entered the writer finishes and the
        // server stores the post, its content and user_name under topic 2.
        click(writer.findViewById(R.id.tv_publish));
        StubServer.waitFor(() -> "动态内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) writer.findViewById(R.id.et_content)).setText("湖边骑行");
        click(writer.findViewById(R.id.tv_publish));
        StubServer.waitFor(writer::isFinishing);
        JsonObject posted = server.api.find("topic_posts", "topic_id", topic.getId());
        assertEquals("湖边骑行", posted.get("content").getAsString());
        assertEquals("新闻迷", posted.get("user_name").getAsString());
    }

    @Test
    public void shortVideoTabListsOnlyTheTopicsShortVideos() {
        // The title is given without # signs here, and the screen still loads its four tabs.
        Intent intent = new Intent().putExtra("title", "城市生活");
        TopicDetailsActivity details = Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup().get();
        StubServer.waitFor(() -> details.tabLayout.getTabCount() == 4);
        // Switching to the fourth tab and idling the looper creates its fragment, which is then
        // found by type.
        details.vpContainer.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        Fragment shortVideos = details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShortVideoFragment).findFirst().get();
        View grid = shortVideos.getView().findViewById(R.id.rcv_list);
        settle(() -> ((RecyclerView) grid).getAdapter().getItemCount() == 2);
        // The tab's grid of two comes from a contentList request with channel_id 2 and topic_id 1,
        // and the fragment's own title bar is hidden inside the tab.
        assertNotNull(server.api.requests.stream().filter(r -> r.path.equals("1.0/topic/contentList")
                && "2".equals(r.params.get("channel_id")) && "1".equals(r.params.get("topic_id"))).findFirst().orElse(null));
        assertEquals(View.GONE, shortVideos.getView().findViewById(R.id.top_title_bar).getVisibility());
    }
}
