/*
 * Robolectric tests drive LoginActivity against a fresh StubServer rule, with each test starting
 * signed out. Each test types into the number and code fields, taps the captcha or login views,
 * and then checks UserManager, the latest toast, the requests recorded on server.api and the next
 * started activity. The SMS code is read back from the stub with sentCode, so the login always
 * uses exactly what was issued. The WeChat test sets an account on ShareSDK and clears it again at
 * the end, so no later test finds one configured.
 */
package com.ralvalor.mediaconvergence.activity;

import static com.ralvalor.mediaconvergence.AccountTestUtil.click;
import static com.ralvalor.mediaconvergence.AccountTestUtil.clickCaptcha;
import static com.ralvalor.mediaconvergence.AccountTestUtil.sentCode;
import static com.ralvalor.mediaconvergence.AccountTestUtil.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralvalor.mediaconvergence.AccountTestUtil;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.common.user.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * JUnit builds a new test instance for every test, so each test gets its own stub, and
     * server.api.requests holds only that test's traffic.
     */
    @Rule
    public final StubServer server = new StubServer();

    private LoginActivity activity;

    @Before
    public void openLogin() {
        // Signing out before the activity is built makes each test start logged out, whatever an
        // earlier test left in the UserManager instance.
        AccountTestUtil.signOut();
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById is used.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void newNumberLogsInWithTheSmsCodeAndGoesOnToProfileSetup() {
        type(activity, R.id.cel_mobile_num, "13912345678");
        // A valid eleven-digit number lets the captcha tap send a code, and the captcha view stays
        // disabled while its countdown runs.
        clickCaptcha(activity, R.id.cel_verification_code);
        TextView captcha = activity.findViewById(R.id.cel_verification_code).findViewById(R.id.tv_captcha);
        assertFalse(captcha.isEnabled());
        // sentCode fetches the code the stub recorded for this exact number, so the login uses the
        // issued code.
        type(activity, R.id.cel_verification_code, sentCode(server.api, "13912345678"));
        click(activity, R.id.bt_login);

        // Login completes asynchronously, so the test polls until the activity finishes before
        // checking the user state.
        StubServer.waitFor(activity::isFinishing);
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("13912345678", UserManager.getInstance().user.getMobile());
        // A number with no existing account is sent on to profile setup with showJump set to true.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("showJump", false));

        // Advancing the main looper by 60 seconds runs the captcha countdown out, and the view
        // must then be enabled again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertTrue(captcha.isEnabled());
    }

    @Test
    public void aWrongOrMissingCodeOrBadNumberIsRefused() {
        // Ten digits is one short of a mobile number, so the captcha tap is refused with the
        // format toast.
        type(activity, R.id.cel_mobile_num, "1391234567");
        clickCaptcha(activity, R.id.cel_verification_code);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.cel_mobile_num, "13800000001");
        // Login with an empty code field is refused locally, and the empty request list shows that
        // neither refusal reached the server.
        click(activity, R.id.bt_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.api.requests.isEmpty());

        clickCaptcha(activity, R.id.cel_verification_code);
        String code = sentCode(server.api, "13800000001");
        // Picks a code that is sure to differ from the real one: if the stub sent 000000 it types
        // 111111, and otherwise it types 000000.
        type(activity, R.id.cel_verification_code, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.bt_login);
        // The rejected code must leave the activity open and the user signed out.
        StubServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());

        // The known account logs in with the right code and is not sent to a first-login screen.
        type(activity, R.id.cel_verification_code, code);
        click(activity, R.id.bt_login);
        StubServer.waitFor(activity::isFinishing);
        assertEquals("新闻迷", UserManager.getInstance().user.getNickName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thirdPartyLoginReportsItsPlatformAndAsksFirstComersToBindANumber() {
        AccountTestUtil.clearEvents();
        // With no WeChat account set, the tap neither finishes the activity nor sends any request.
        ShareSDK.setAccount(Wechat.NAME, null, null, null);
        click(activity, R.id.tv_login_weixin);
        assertFalse(activity.isFinishing());
        assertTrue(server.api.requests.isEmpty());

        // The open id, token and nickname given here come back in the login, and the nickname ends
        // up on the signed-in user.
        ShareSDK.setAccount(Wechat.NAME, "wx-open-1", "wx-token", "微信好友");
        click(activity, R.id.tv_login_weixin);
        StubServer.waitFor(activity::isFinishing);
        assertEquals("微信好友", UserManager.getInstance().user.getNickName());
        // The first recorded request carries third_id 1 for this WeChat login.
        assertEquals("1", server.api.requests.get(0).params.get("third_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyMobileActivity.class.getName(), next.getComponent().getClassName());
        // The events were emptied by clearEvents at the start of the test, so events from earlier
        // tests cannot satisfy this wait.
        AccountTestUtil.awaitReported(80006, 80006);
        // Clears the account again so later tests see no configured WeChat login.
        ShareSDK.setAccount(Wechat.NAME, null, null, null);
    }

    @Test
    public void theAgreementLinksOpenTheirPages() {
        // The privacy link opens WebViewActivity with the privacy page URL and the localized
        // privacy title as extras.
        click(activity, R.id.tv_privacy_rule);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/agreement/privacy.html"));
        assertEquals(activity.getString(R.string.privacy_rule), page.getStringExtra("title"));
    }
}
