package com.ralvalor.mediaconvergence;

import apiserver.ApiServer;

import com.ralvalor.mediaconvergence.bean.UserInfo;
import com.ralvalor.mediaconvergence.common.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test rule: one API server stand-in for the test run, reset to its seed before each test, with
 * the app's API client pointed at it. Each test starts signed out, and screens a test leaves open
 * stop hearing the event bus when it ends.
 */
public final class StubServer extends ExternalResource {

    private static ApiServer server;

    public ApiServer api;

    @Override
    protected void before() throws Throwable {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("mc.api.host", server.baseUrl());
        }
        server.reset();
        api = server;
        UserManager.getInstance().user = new UserInfo();
    }

    @Override
    protected void after() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the next request to path with a server error; later ones reach its route again. */
    public void failNext(String path) {
        ApiServer.Route route = api.route(path);
        api.route(path, request -> {
            api.route(path, route);
            throw new ApiServer.ApiError(500, "服务器繁忙");
        });
    }

    /** Runs the main looper for ms of real time, so that answers on their way arrive. */
    public static void waitMillis(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
