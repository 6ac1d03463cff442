/*
 * Robolectric tests of four account screens working against the stub API server: account settings,
 * feedback, the about page with its web view, and profile setup after first login. Each test
 * builds its activity with Robolectric, drives it with clicks from AccountTestUtil and, where an
 * answer from the server must arrive first, waits with StubServer.waitFor, which keeps running the
 * main looper. The StubServer rule resets the server data and signs the user out before every
 * test, so tests that need a session call signInAsSeededUser themselves.
 */
package com.ralvalor.mediaconvergence.activity;

import static com.ralvalor.mediaconvergence.AccountTestUtil.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvalor.mediaconvergence.AccountTestUtil;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.common.user.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Rule
    public final StubServer server = new StubServer();

    /**
     * Reads the current text of the TextView with this id; the cast fails if the id names a view
     * of another type.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountSettingsShowTheServersNumberLeadToVerifyingItAndLogOut() {
        AccountTestUtil.signInAsSeededUser(server.api);
        // The stored account is changed after sign-in but before the screen opens, so the number
        // the test waits for must come from the screen's own request to the server.
        server.api.find("accounts", "uid", 1001).addProperty("mobile", "13955556666");
        AccountSettingsActivity activity = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        // The number is bound only after the asynchronous answer, so a plain assert here would
        // race the request; waitFor loops until the view shows it.
        StubServer.waitFor(() -> "13955556666".equals(text(activity, R.id.tv_mobile)));

        click(activity, R.id.item_mobile);
        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyMobileActivity.class.getName(), verify.getComponent().getClassName());
        // The verify screen is told both that a number is already bound and which number it is.
        assertTrue(verify.getBooleanExtra("isMobileBound", false));
        assertEquals("13955556666", verify.getStringExtra("mobileNum"));

        // Logging out finishes the screen and clears the local user, whose mobile then reads as an
        // empty string rather than null.
        click(activity, R.id.bt_logout);
        assertTrue(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals("", UserManager.getInstance().user.getMobile());
    }

    @Test
    public void feedbackIsSentUnlessEmpty() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(activity, R.id.bt_submit);
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        // An empty submission is turned away locally: the toast shows and no request reaches the
        // server at all.
        assertTrue(server.api.requests.isEmpty());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("视频加载有点慢");
        click(activity, R.id.bt_submit);
        // The screen finishes only after the upload is answered, so waiting on isFinishing also
        // ensures the feedback is stored before it is read back.
        StubServer.waitFor(activity::isFinishing);
        assertEquals("视频加载有点慢", server.api.list("feedbacks").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aboutUsShowsTheVersionAndTheWebPageItsExtras() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(text(about, R.id.tv_version).contains("1.0.0"));

        // The web screen takes both its page and its title from the "url" and "title" extras.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("url", "https://h5.newsportal.example/agreement/index.html").putExtra("title", "用户协议")).setup().get();
        assertEquals("用户协议", text(web, R.id.tv_title));
        assertEquals("https://h5.newsportal.example/agreement/index.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void profileSetupAfterFirstLoginCanBeSkipped() {
        AccountTestUtil.signInAsSeededUser(server.api);
        SettingsProfileActivity plain = Robolectric.buildActivity(SettingsProfileActivity.class).setup().get();
        // Without the showJump extra the skip button stays gone; only the second screen, opened
        // with it, offers skipping.
        assertEquals(View.GONE, plain.findViewById(R.id.tv_jump).getVisibility());
        SettingsProfileActivity activity = Robolectric.buildActivity(SettingsProfileActivity.class,
                new Intent().putExtra("showJump", true)).setup().get();
        assertEquals("新闻迷", text(activity, R.id.tv_nickname));
        // Skipping finishes the screen without any other step.
        click(activity, R.id.tv_jump);
        assertTrue(activity.isFinishing());
    }
}
