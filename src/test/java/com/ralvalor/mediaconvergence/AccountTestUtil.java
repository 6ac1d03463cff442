package com.ralvalor.mediaconvergence;

import android.app.Activity;
import android.widget.EditText;

import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvalor.mediaconvergence.bean.UserInfo;
import com.ralvalor.mediaconvergence.common.user.UserManager;

import apiserver.ApiServer;

/**
 * Helpers of the account tests: typing into a CommonEditLayout, the SMS code the server sent, and
 * starting as the seeded account (uid 1001, mobile 13800000001) or as a guest.
 */
public final class AccountTestUtil {

    public static void type(Activity activity, int layoutId, String text) {
        EditText edit = activity.findViewById(layoutId).findViewById(R.id.et_content);
        edit.setText(text);
    }

    /**
     * Clicks and lets the main looper run: ButterKnife takes no further click until its re-enable
     * message has run, and a message still queued at a test's end is dropped.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void clickCaptcha(Activity activity, int layoutId) {
        activity.findViewById(layoutId).findViewById(R.id.tv_captcha).performClick();
    }

    public static String sentCode(ApiServer api, String mobile) {
        StubServer.waitFor(() -> api.state.getAsJsonObject("sms_codes").has(mobile));
        return api.state.getAsJsonObject("sms_codes").getAsJsonObject(mobile).get("code").getAsString();
    }

    public static JsonObject account(ApiServer api, int uid) {
        return api.find("accounts", "uid", uid);
    }

    public static void signInAsSeededUser(ApiServer api) {
        UserManager.getInstance().user = new Gson().fromJson(account(api, 1001), UserInfo.class);
    }

    public static void signOut() {
        UserManager.getInstance().user = new UserInfo();
    }
}
