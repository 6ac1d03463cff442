/*
 * Robolectric tests drive VerifyMobileActivity, and then ResetMobileActivity, against the
 * StubServer rule. Each test types a mobile number and requests a code with clickCaptcha, then
 * reads the real code back from server state with sentCode. It taps the next button and checks the
 * activity result, any started intent, the stored account's mobile field and the event codes
 * passed to awaitReported. Setup signs in first and then clears events, so each awaitReported
 * check sees only what the test's own taps produce.
 */
package com.ralvalor.mediaconvergence.activity;

import static com.ralvalor.mediaconvergence.AccountTestUtil.account;
import static com.ralvalor.mediaconvergence.AccountTestUtil.click;
import static com.ralvalor.mediaconvergence.AccountTestUtil.clickCaptcha;
import static com.ralvalor.mediaconvergence.AccountTestUtil.awaitReported;
import static com.ralvalor.mediaconvergence.AccountTestUtil.sentCode;
import static com.ralvalor.mediaconvergence.AccountTestUtil.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvalor.mediaconvergence.AccountTestUtil;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyMobileActivityTest {

    @Rule
    public final StubServer server = new StubServer();

    @Before
    public void signIn() {
        // Signing in has to come before clearing, because the sign-in flow runs first and its
        // events must not reach the assertions.
        AccountTestUtil.signInAsSeededUser(server.api);
        AccountTestUtil.clearEvents();
    }

    /**
     * setup() runs create, start and resume and makes the activity visible, so its views can be
     * clicked at once.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void aNewNumberIsBoundWithItsSmsCode() {
        // The "showJump" extra selects the first-login binding flow, in which the next button is
        // labelled with the binding string.
        VerifyMobileActivity activity = open(VerifyMobileActivity.class, new Intent().putExtra("showJump", true));
        assertEquals(activity.getString(R.string.binding), ((TextView) activity.findViewById(R.id.bt_next)).getText().toString());
        type(activity, R.id.cel_mobile_num, "13911112222");
        // The code has to be requested before sentCode can find one stored for this number on the
        // server.
        clickCaptcha(activity, R.id.cel_verification_code);
        type(activity, R.id.cel_verification_code, sentCode(server.api, "13911112222"));
        click(activity, R.id.bt_next);

        // Binding completes asynchronously through the stub server, so the test waits for finish()
        // before it reads the result code.
        StubServer.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13911112222", account(server.api, 1001).get("mobile").getAsString());
        awaitReported(80012);
    }

    @Test
    public void theBoundNumberIsVerifiedBeforeANewOneReplacesIt() {
        // With isMobileBound and mobileNum set, the page shows the current number, and the code is
        // sent to that number instead of a new one.
        VerifyMobileActivity activity = open(VerifyMobileActivity.class, new Intent()
                .putExtra("isMobileBound", true).putExtra("mobileNum", "13800000001"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ctl_cur_mobile).getVisibility());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_mobile_num)).getText().toString());
        clickCaptcha(activity, R.id.cel_verification_code);
        String code = sentCode(server.api, "13800000001");
        // This picks a code that is sure to be wrong: if the real code is "000000" it types
        // "111111", and otherwise it types "000000".
        type(activity, R.id.cel_verification_code, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.bt_next);
        StubServer.waitFor(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code must leave the page in place and must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, R.id.cel_verification_code, code);
        click(activity, R.id.bt_next);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it on the next line.
        StubServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetMobileActivity.class.getName(), reset.getComponent().getClassName());
        // Event code 80011 is expected twice over this flow.
        awaitReported(80011, 80011);

        // Robolectric does not launch started activities itself, so the captured intent is used to
        // build ResetMobileActivity by hand.
        ResetMobileActivity resetActivity = open(ResetMobileActivity.class, reset);
        assertEquals(activity.getString(R.string.reset_mobile), ((TextView) resetActivity.findViewById(R.id.tv_title)).getText().toString());
        type(resetActivity, R.id.cel_mobile_num, "13800000001");
        clickCaptcha(resetActivity, R.id.cel_verification_code);
        // Requesting a code for the number that is already bound ends with the toast, and the flow
        // goes on with a different number.
        assertEquals("该手机号您已经绑定!", ShadowToast.getTextOfLatestToast());
        type(resetActivity, R.id.cel_mobile_num, "13933334444");
        clickCaptcha(resetActivity, R.id.cel_verification_code);
        type(resetActivity, R.id.cel_verification_code, sentCode(server.api, "13933334444"));
        click(resetActivity, R.id.bt_next);
        StubServer.waitFor(resetActivity::isFinishing);
        assertEquals("13933334444", account(server.api, 1001).get("mobile").getAsString());
    }

    @Test
    public void skippingAfterFirstLoginIsReported() {
        VerifyMobileActivity activity = open(VerifyMobileActivity.class, new Intent().putExtra("showJump", true));
        // Skipping finishes the page synchronously, with no wait needed.
        click(activity, R.id.tv_jump);
        assertTrue(activity.isFinishing());
        awaitReported(80013);
        // An empty sms_codes table shows that skipping never asked the server for a code.
        assertFalse(server.api.state.getAsJsonObject("sms_codes").size() > 0);
    }
}
