package com.ralvalor.mediaconvergence;

import android.app.Activity;
import android.widget.EditText;

import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.bean.UserInfo;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;

import apiserver.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** Op types of the events stored since the last clearEvents. */
    public static List<Integer> reportedOpTypes() {
        List<Integer> types = new ArrayList<>();
        for (TrackEvent event : BoxStoreHolder.getBoxStore().boxFor(TrackEvent.class).getAll()) {
            types.add(event.getOpType());
        }
        return types;
    }

    /** Waits until exactly these op types are stored (events are stored on a background thread). */
    public static void awaitReported(Integer... opTypes) {
        StubServer.waitFor(() -> reportedOpTypes().equals(Arrays.asList(opTypes)));
    }

    public static void clearEvents() {
        BoxStoreHolder.getBoxStore().boxFor(TrackEvent.class).removeAll();
    }
}
