/*
 * Opens MainActivity, switches to the Mine tab, and checks what it shows and where its entries
 * lead, for a signed-in user and for a guest. It also checks the tracked events those clicks
 * report. Events are cleared before each test. The signed-in test edits the stub server's seeded
 * account before the screen opens, so the test can tell server data from local defaults. Each
 * entry is clicked, and the activity it starts is read from the host's shadow.
 */
package com.ralvalor.mediaconvergence.fragment;

import static com.ralvalor.mediaconvergence.AccountTestUtil.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ralvalor.mediaconvergence.AccountTestUtil;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.activity.AboutUsActivity;
import com.ralvalor.mediaconvergence.activity.AccountSettingsActivity;
import com.ralvalor.mediaconvergence.activity.EditProfileActivity;
import com.ralvalor.mediaconvergence.activity.FeedbackActivity;
import com.ralvalor.mediaconvergence.activity.LikesActivity;
import com.ralvalor.mediaconvergence.activity.LoginActivity;
import com.ralvalor.mediaconvergence.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final StubServer server = new StubServer();

    private MainActivity host;

    @Before
    public void clearEvents() {
        AccountTestUtil.clearEvents();
    }

    private void showMineTab() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(host, R.id.tv_personal_profile);
    }

    /** The Mine tab's own events (place 600); the tab switch reports one of its own. */
    private static void awaitMineEvents(Integer... opTypes) {
        // Passes only when the op types between 70000 and 79999, in order, equal the given list
        // exactly. Filtering to that range leaves out the tab switch's own report.
        StubServer.waitFor(() -> AccountTestUtil.reportedOpTypes().stream().filter(t -> t >= 70000 && t < 80000)
                .collect(Collectors.toList()).equals(Arrays.asList(opTypes)));
    }

    private String nickname() {
        return ((TextView) host.findViewById(R.id.tv_nickName)).getText().toString();
    }

    private String opened(int id) {
        click(host, id);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // the activity its own click started.
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aSignedInUserSeesTheServersProfileAndTheEntriesUntilLoggingOut() {
        AccountTestUtil.signInAsSeededUser(server.api);
        // The nickname is changed in the server record for uid 1001 after signing in, so seeing it
        // on screen proves the profile was fetched from the server.
        server.api.find("accounts", "uid", 1001).addProperty("nickname", "老读者");
        showMineTab();
        StubServer.waitFor(() -> "老读者".equals(nickname()));
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_edit_profile).getVisibility());

        assertEquals(EditProfileActivity.class.getName(), opened(R.id.iv_edit_profile));
        assertEquals(EditProfileActivity.class.getName(), opened(R.id.tv_nickName));
        assertEquals(LikesActivity.class.getName(), opened(R.id.item_my_likes));
        assertEquals(AccountSettingsActivity.class.getName(), opened(R.id.item_account_settings));
        assertEquals(AboutUsActivity.class.getName(), opened(R.id.item_about_us));
        // The five clicks above must leave exactly these four events, in this order.
        awaitMineEvents(70000, 70001, 70002, 70004);

        // Logging out from a separately built settings activity must update the Mine tab that is
        // already open at once, with no wait.
        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        click(settings, R.id.bt_logout);
        assertEquals(host.getString(R.string.no_login), nickname());
        assertEquals(View.GONE, host.findViewById(R.id.iv_edit_profile).getVisibility());
    }

    @Test
    public void aGuestIsSentToLoginExceptForFeedbackAndAboutUs() {
        AccountTestUtil.signOut();
        showMineTab();
        assertEquals(host.getString(R.string.no_login), nickname());
        assertEquals(View.GONE, host.findViewById(R.id.iv_edit_profile).getVisibility());

        assertEquals(LoginActivity.class.getName(), opened(R.id.sdv_user_avatar));
        assertEquals(LoginActivity.class.getName(), opened(R.id.item_account_settings));
        assertEquals(LoginActivity.class.getName(), opened(R.id.item_my_likes));
        assertEquals(FeedbackActivity.class.getName(), opened(R.id.item_feedback));
        // Of the guest's four clicks, only this one event is expected.
        awaitMineEvents(70003);
        // A guest must cause no request under 1.0/user/, so the profile is not fetched.
        assertEquals(0, server.api.requests.stream().filter(r -> r.path.startsWith("1.0/user/")).count());
    }
}
