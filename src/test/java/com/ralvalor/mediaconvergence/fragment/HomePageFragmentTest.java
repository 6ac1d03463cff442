/*
 * Opens HomePageFragment in SubHomePageFragmentTest's Host activity against the stub server. It
 * checks the tab row built from the channel list, the events reported when a tab is picked or
 * search is opened, and what happens when the channel list fails. Before each test, tracked events
 * are removed from the ObjectBox store so that reports from earlier tests cannot satisfy the
 * waits. After each test, the activity is paused, stopped and destroyed.
 */
package com.ralvalor.mediaconvergence.fragment;

import static com.ralvalor.mediaconvergence.fragment.SubHomePageFragmentTest.await;
import static com.ralvalor.mediaconvergence.fragment.SubHomePageFragmentTest.reported;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.tabs.TabLayout;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.activity.SearchActivity;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Rule
    public final StubServer server = new StubServer();

    private ActivityController<SubHomePageFragmentTest.Host> controller;
    private SubHomePageFragmentTest.Host host;
    private TabLayout tabs;

    @Before
    public void noEvents() {
        BoxStoreHolder.getBoxStore().boxFor(TrackEvent.class).removeAll();
    }

    @After
    public void closeScreen() {
        // controller is set only by open, which every test calls before this runs.
        controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(SubHomePageFragmentTest.Host.class).setup();
        host = controller.get();
        HomePageFragment home = new HomePageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Marks the fragment visible only after commitNow has attached it, the same order a tab
        // host uses.
        home.setUserVisibleHint(true);
        tabs = host.findViewById(R.id.tl_homepage);
    }

    @Test
    public void tabsAreRecommendThenTheChannelsEachSwitchIsReportedAndSearchOpens() {
        open();
        // The tabs come from a request to the server, so their count is awaited rather than read
        // at once. Four means the fixed first tab plus three channels.
        await(() -> tabs.getTabCount() == 4);
        String[] titles = {"推荐", "要闻", "本地", "视频"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        tabs.getTabAt(2).select();
        // Picking the third tab must lead to a report that reported finds as 40000 with "102".
        await(() -> reported(server.api, 40000, "102"));
        // The channel's page loads that channel's feed.
        await(() -> server.api.requests.stream().anyMatch(request -> "102".equals(request.params.get("channel_id"))));

        host.findViewById(R.id.tv_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Opening search must be reported as 30000 with an empty second value.
        await(() -> reported(server.api, 30000, ""));
    }

    @Test
    public void withoutTheChannelListOnlyRecommendStaysAndTheFailureIsShown() {
        // From here on, every channel-list call fails with status 500 and this message, which the
        // screen is expected to toast.
        server.api.route("1.0/channel/list", request -> {
            throw new ApiServer.ApiError(500, "频道服务不可用");
        });
        open();
        await(() -> ShadowToast.showedToast("频道服务不可用"));
        // When the channel list cannot be loaded, the tab row keeps only its fixed first tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
    }
}
