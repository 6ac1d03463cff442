/*
 * Tests of the fans/follows list screen, which the isFansListPage extra opens either as the user's
 * fans or as the users they follow. open() builds the screen and waits until the refresh layout is
 * idle and a new request has reached the server, after which the tests check the rows, following
 * back, paging after a failed request, and the empty and refused cases. SocialTestUtil signs in
 * and out, lays out RecyclerViews so their rows exist, and waits while running the main looper.
 */
package com.ralvalor.mediaconvergence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.SocialTestUtil;
import com.ralvalor.mediaconvergence.StubServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FansFollowActivityTest {

    @Rule
    public final StubServer server = new StubServer();

    /**
     * The wait needs both the refresh state back at None and a request counted after the screen
     * was built, so a layout that has not yet started refreshing is not taken for one that has
     * finished.
     */
    private FansFollowActivity open(boolean fans) {
        Intent intent = new Intent().putExtra("isFansListPage", fans);
        FansFollowActivity activity = Robolectric.buildActivity(FansFollowActivity.class, intent).setup().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        int before = server.api.requests.size();
        SocialTestUtil.waitFor(() -> refresh.getState() == RefreshState.None && server.api.requests.size() > before);
        return activity;
    }

    @Test
    public void fansListFollowsBackAndOpensTheHomepage() {
        SocialTestUtil.signIn(server.api);
        FansFollowActivity activity = open(true);
        assertEquals(activity.getString(R.string.fan), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The list must be laid out before findViewHolderForAdapterPosition can return any row.
        SocialTestUtil.layout(list);
        // The seeded account has three fans; the first is shown as not followed back yet.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("生活频道", ((TextView) first.findViewById(R.id.tv_user_name)).getText().toString());
        TextView follow = first.findViewById(R.id.tv_follow);
        assertEquals(activity.getString(R.string.follow), follow.getText().toString());

        // The test waits on the activity's own list flag, then lays the list out again so the
        // rebound row shows the followed text.
        follow.performClick();
        SocialTestUtil.waitFor(() -> activity.fansFollowList.get(0).getIsFollow() == 1);
        SocialTestUtil.layout(list);
        assertEquals(activity.getString(R.string.followed), ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_follow)).getText().toString());
        JsonElement stored = server.api.list("follows").get(0);
        // The stored follow record points at user 503, the first fan.
        assertEquals(503, stored.getAsJsonObject().get("user_id").getAsInt());

        // Tapping the avatar opens that fan's homepage, passing 503 as userId.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_avatar).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(503, home.getIntExtra("userId", 0));

        // After following back, the follows list holds exactly that one user, flagged as followed.
        FansFollowActivity follows = open(false);
        assertEquals(1, follows.fansFollowList.size());
        assertEquals(503, follows.fansFollowList.get(0).getUserId());
        assertEquals(1, follows.fansFollowList.get(0).getIsFollow());
    }

    @Test
    public void aPageThatFailsIsAskedAgainByTheNextLoadMore() {
        SocialTestUtil.signIn(server.api);
        FansFollowActivity activity = open(true);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // failNext makes only the second request fail. The third request asks for page 2 again, so
        // a failed page is not skipped; the list still holds its 3 entries.
        server.failNext("1.0/user_follow/fansList");
        refresh.autoLoadMore();
        SocialTestUtil.waitFor(() -> refresh.getState() == RefreshState.None && server.api.requests.size() == 2);
        refresh.autoLoadMore();
        SocialTestUtil.waitFor(() -> refresh.getState() == RefreshState.None && server.api.requests.size() == 3);
        assertEquals("2", server.api.requests.get(2).params.get("page"));
        assertEquals(3, activity.fansFollowList.size());
    }

    @Test
    public void anEmptyListSaysSoAndARefusedOneStopsTheSpinner() {
        SocialTestUtil.signIn(server.api);
        // A follows list with no entries shows the no-data text in the status view.
        FansFollowActivity empty = open(false);
        TextView status = empty.findViewById(R.id.statusLayout);
        assertEquals("暂无数据", status.getText().toString());

        // Signed out, the server refuses the list: the status view shows the network error text
        // and the list stays empty.
        SocialTestUtil.signOut();
        FansFollowActivity refused = open(true);
        status = refused.findViewById(R.id.statusLayout);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(refused.getString(R.string.network_error), status.getText().toString());
        assertTrue(refused.fansFollowList.isEmpty());
    }
}
