/*
 * Robolectric tests check MainActivity's four bottom tabs. Each tap must leave only the fragment
 * with the matching tag unhidden and only the matching tab view selected, which assertShown checks
 * through the support fragment manager. Tab taps are also read back as TrackEvent rows from the
 * ObjectBox store, filtered by opPlace and compared by opType. A second test recreates the
 * activity and checks that the restored state holds no duplicate fragments.
 */
package com.ralvalor.mediaconvergence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StubServer server = new StubServer();

    @Test
    public void eachTabShowsItsFragmentAloneAndIsReported() {
        // The box is emptied first, so only the events from this test's taps are counted.
        Box<TrackEvent> box = BoxStoreHolder.getBoxStore().boxFor(TrackEvent.class);
        box.removeAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertShown(main, "HomePage", R.id.tv_home_page);

        // tabs and tags are parallel arrays: index i pairs a tab view with the fragment tag it
        // must show. The last entry returns to the home tab.
        int[] tabs = {R.id.tv_short_video, R.id.tv_news, R.id.tv_personal_profile, R.id.tv_home_page};
        String[] tags = {"ShortVideo", "News", "mine", "HomePage"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The condition is already true, so this call serves only as a settle step before
            // asserting.
            StubServer.waitFor(() -> true);
            assertShown(main, tags[i], tabs[i]);
        }
        // Four taps at opPlace 300 must give four events. Sorting the types afterwards lets the
        // comparison ignore the order in which they were written.
        StubServer.waitFor(() -> box.query().build().find().stream().filter(e -> e.getOpPlace() == 300).count() == 4);
        List<Integer> types = new ArrayList<>();
        for (TrackEvent event : box.getAll()) {
            if (event.getOpPlace() == 300) {
                types.add(event.getOpType());
            }
        }
        types.sort(null);
        // Four distinct types show that each tab reports its own type, with the home tab included.
        assertEquals(List.of(20001, 20002, 20003, 20004), types);

        // Turning the screen for a full-screen video keeps the activity, so the feed keeps playing.
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity unless the activity handles the change
        // itself. assertSame checks that the instance survived.
        controller.configurationChange(landscape);
        assertSame(main, controller.get());
        // Tears the activity down fully so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aRestoredMainHoldsOneCopyOfEachTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tv_short_video).performClick();
        StubServer.waitFor(() -> true);
        // recreate saves and restores the instance. Even though short video was selected before,
        // the restored activity holds one fragment and shows home again.
        controller.recreate();
        MainActivity main = controller.get();
        StubServer.waitFor(() -> true);
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        assertShown(main, "HomePage", R.id.tv_home_page);
        controller.pause().stop().destroy();
    }

    private static void assertShown(MainActivity main, String tag, int tabId) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Each fragment must be hidden exactly when its tag differs from the expected tag, and
            // the tag is used as the failure message.
            assertEquals(fragment.getTag(), !fragment.getTag().equals(tag), fragment.isHidden());
        }
        int[] all = {R.id.tv_home_page, R.id.tv_short_video, R.id.tv_news, R.id.tv_personal_profile};
        for (int id : all) {
            // Only the tab view whose id equals tabId may report itself selected.
            assertEquals(id == tabId, main.findViewById(id).isSelected());
        }
    }
}
