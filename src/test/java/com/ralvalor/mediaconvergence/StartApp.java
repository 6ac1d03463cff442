/*
 * Runs as one Robolectric test with native graphics, so drawing produces real pixels. The
 * StubServer rule serves the API. start grants permissions, builds LauncherActivity and waits for
 * its next-activity intent. It then builds MainActivity from that intent, waits for server
 * traffic, prints the visible texts and saves a PNG of the screen.
 */
package com.ralvalor.mediaconvergence;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalor.mediaconvergence.activity.LauncherActivity;
import com.ralvalor.mediaconvergence.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (`mvn test -Dtest=StartApp`, not part of the suite): the API server stand-in,
 * then the app from its launcher as a user starts it; prints the main screen and writes its picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public final StubServer server = new StubServer();

    @Test
    public void start() throws Exception {
        System.out.println("API server stand-in at " + server.api.baseUrl());
        // The permissions are granted before the launcher is built, so its permission checks pass
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        System.out.println("Splash: " + texts(launcher.getWindow().getDecorView()));
        // peek leaves the intent queued; the getNext call that follows then takes it.
        StubServer.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits until the server has recorded at least two requests, then gives background work
        // another second before the screen is read.
        StubServer.waitFor(() -> server.api.requests.size() >= 2);
        Thread.sleep(1000);
        StubServer.waitFor(() -> true);
        View screen = main.getWindow().getDecorView();
        System.out.println(next.getComponent().getShortClassName() + " shows: " + texts(screen));
        // The bitmap takes the decor view's laid-out size. A view that was not laid out would give
        // a zero size, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start-screen.png");
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden or gone view adds nothing, and neither does anything beneath it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Only non-empty TextViews with some part on screen are listed, and children are then
        // visited in order. Example: a group holding TextViews with "Home" and "" yields "[Home]
        // ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
