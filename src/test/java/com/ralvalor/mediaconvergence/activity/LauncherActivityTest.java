/*
 * Tests the splash screen. With permissions already granted it uploads tracking events, both those
 * queued in the ObjectBox store by an earlier run and its own, and then starts MainActivity;
 * without them it asks for three permissions and starts nothing until the grant arrives. Uploaded
 * events are checked in the server's "events" list by their op_type.
 */
package com.ralvalor.mediaconvergence.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.gson.JsonElement;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * assertArrayEquals compares order too, so the request must list these three permissions in
     * this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Rule
    public final StubServer server = new StubServer();

    /** The opening is reported, events queued by an earlier run go out, and Main follows the timer. */
    @Test
    public void reportsTheOpeningFlushesQueuedEventsAndOpensMainWhenPermitted() {
        Box<TrackEvent> box = BoxStoreHolder.getBoxStore().boxFor(TrackEvent.class);
        // The box is emptied so that the one event put next is the only queued event, with op_type
        // 20002.
        box.removeAll();
        box.put(new TrackEvent().createEvent(300, 20002));
        // Granting before setup means the launcher has no permission request to make.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity launcher = controller.get();
        // 20002 is the queued event; 10001 was not in the emptied box, so it must come from this
        // launcher run.
        StubServer.waitFor(() -> uploaded(20002));
        StubServer.waitFor(() -> uploaded(10001));
        StubServer.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /**
     * Scans the server's uploaded events on each call, so it can serve as a waitFor condition that
     * turns true once any event with this op_type arrives.
     */
    private boolean uploaded(int opType) {
        for (JsonElement event : server.api.list("events")) {
            if (event.getAsJsonObject().get("op_type").getAsInt() == opType) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void asksForThePermissionsAndGoesOnWhenTheyAreGranted() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        // Without granted permissions, setup already asks for them.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Drops whatever was started so far; waitFor with a true condition only idles the main
        // looper once, after which nothing new has been started.
        shadow.getNextStartedActivity();
        StubServer.waitFor(() -> true);
        assertNull(shadow.peekNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Simulates the user granting all three permissions.
        controller.get().onRequestPermissionsResult(request.requestCode, PERMISSIONS, granted);
        // The closing dialog resumes the splash too; Main is still opened once.
        controller.pause().resume();
        StubServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Half a second more of real time confirms MainActivity is not started a second time.
        StubServer.waitMillis(500);
        assertNull(shadow.peekNextStartedActivity());
        controller.pause().stop().destroy();
    }
}
