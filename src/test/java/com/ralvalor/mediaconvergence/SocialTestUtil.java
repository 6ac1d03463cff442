package com.ralvalor.mediaconvergence;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvalor.mediaconvergence.bean.UserInfo;
import com.ralvalor.mediaconvergence.common.user.UserManager;

import apiserver.ApiServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the social tests: signing in as the seeded account 1001 (the one the seeded fans and
 * notices belong to), signing out, waiting with the clock running, and laying out a list so its rows exist.
 */
public final class SocialTestUtil {

    public static void signIn(ApiServer api) {
        JsonObject user = api.find("accounts", "uid", 1001);
        UserManager.getInstance().user = new Gson().fromJson(user, UserInfo.class);
    }

    public static void signOut() {
        UserManager.getInstance().user = new UserInfo();
    }

    /**
     * Like StubServer.waitFor, but moves the main looper's clock on as well, so that the refresh
     * animations run.
     */
    public static void waitFor(BooleanSupplier condition) {
        StubServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    public static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }
}
