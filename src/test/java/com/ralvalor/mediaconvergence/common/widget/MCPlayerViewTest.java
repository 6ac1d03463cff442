/*
 * Drives the MCPlayerView singleton inside a bare activity with synthetic touches and clicks, and
 * checks what it shows, plays, posts and changes. setUp resets the player through PlayerTestUtil,
 * takes the instance, fills the container with it and keeps its inner YfPlayerKit. Touches go
 * straight to that kit, while clicks go to views looked up by id inside the player.
 * FullScreenEvent posts are gathered through the subscriber method. tearDown unregisters the test
 * from the default EventBus and releases the player.
 */
package com.ralvalor.mediaconvergence.common.widget;

import static com.ralvalor.mediaconvergence.PlayerTestUtil.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvalor.mediaconvergence.PlayerTestUtil;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.common.BrightnessVolumeController;
import com.ralvalor.mediaconvergence.event.FullScreenEvent;
import com.yunfan.player.widget.YfPlayerKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MCPlayerViewTest {

    private static final String CLIP = "https://media.newsportal.example/short/13.mp4";

    private Activity activity;
    private MCPlayerView player;
    private YfPlayerKit kit;
    /**
     * Holds the fullScreen flag of each FullScreenEvent in the order it was posted, so a test can
     * compare the whole sequence at once.
     */
    private final List<Boolean> fullScreenRequests = new ArrayList<>();

    @Subscribe
    public void onEvent(FullScreenEvent event) {
        fullScreenRequests.add(event.fullScreen);
    }

    @Before
    public void setUp() throws Exception {
        // Runs before getInstance, so the instance taken below is the one left after
        // PlayerTestUtil's reset.
        PlayerTestUtil.freshPlayer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        player = MCPlayerView.getInstance();
        container.addView(player, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        kit = player.mYfPlayerKit;
        // Without the unregister in tearDown, this test object would stay subscribed on the
        // default bus after its test ends.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        player.release();
    }

    private <T extends View> T view(int id) {
        return player.findViewById(id);
    }

    /**
     * Sends one gesture: a down, ten evenly spaced moves and an up, all with the same down time.
     * For example, from x 10 to 110 the moves land at 20, 30 and so on up to 110, 10 ms apart, and
     * the up comes at 120 ms.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        kit.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            kit.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        kit.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void playsPausesSeeksShowsProgressAndDragsVolumeInFullScreen() {
        player.setSmallScreenPlay();
        player.setVideoPath(CLIP);
        // Waits until the kit reports playing, so the time label and the loading view below
        // describe a clip that has started.
        StubServer.waitFor(kit::isPlaying);
        assertEquals("00:00/00:15", ((TextView) view(R.id.tv_play_time)).getText().toString());
        assertEquals(View.GONE, view(R.id.loading_view).getVisibility());

        // A tap brings the controls; the play button pauses and plays again.
        long now = SystemClock.uptimeMillis();
        kit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        kit.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // Lets 400 ms pass so the controls can appear after the tap.
        pass(400);
        View play = view(R.id.iv_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertFalse(kit.isPlaying());
        play.performClick();
        assertTrue(kit.isPlaying());

        // Full screen is asked for and left through events.
        view(R.id.iv_full_screen).performClick();
        // Full screen is entered directly here. The two clicks only post events, which the list
        // records as true and then false.
        player.setFullScreenPlay();
        view(R.id.iv_back).performClick();
        assertEquals(List.of(true, false), fullScreenRequests);

        // In full screen a drag across half the screen moves 5 of 100 steps: 750 ms of 15 s.
        drag(10, 200, 10 + player.getWidth() / 2f, 200);
        int position = kit.getCurrentPosition();
        assertTrue("at " + position, position >= 750 && position < 800);

        // The bars follow playback once a second.
        pass(3000);
        SeekBar bottom = view(R.id.sb_bottom);
        // About 0.75 s plus 3 s of playback is 3.75 s of 15 s, which is 25 of 100 on the bottom
        // bar.
        StubServer.waitFor(() -> bottom.getProgress() == 25);

        // A vertical drag on the right half turns the music volume up, a third of a step per pixel.
        player.setVLHelper(new BrightnessVolumeController(activity));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A 150-pixel upward drag near the right edge, at a third of a step per pixel, gives 5
        // steps. The expected value is capped at the stream's maximum.
        drag(player.getWidth() - 10, 300, player.getWidth() - 10, 150);
        assertEquals(Math.min(volume + 5, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // After the finger lifts, the volume panel is hidden again.
        assertEquals(View.GONE, view(R.id.cl_voice).getVisibility());
    }

    @Test
    public void aDisabledTopBarStaysHiddenWhenTheControlsComeBack() {
        player.setTopBarEnable(false);
        player.setFullScreenPlay();
        // With the flag off, entering full screen leaves the top bar hidden. Turning it on and
        // entering again shows the bar, so the flag is read each time.
        assertEquals(View.GONE, view(R.id.top_tool_bar).getVisibility());
        player.setTopBarEnable(true);
        player.setFullScreenPlay();
        assertEquals(View.VISIBLE, view(R.id.top_tool_bar).getVisibility());
    }

    @Test
    public void aClipThatCannotBeOpenedShowsLoadingOnScreenAndTheFailureOffScreen() {
        String missing = "https://media.newsportal.example/short/missing.mp4";
        player.setVideoPath(missing);
        // While the view is attached, the failed clip settles at loadingState 2: the loading icon
        // shows and the name text stays hidden.
        StubServer.waitFor(() -> player.loadingState == 2);
        assertEquals(View.VISIBLE, view(R.id.iv_loading).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_loading_name).getVisibility());

        ((FrameLayout) player.getParent()).removeView(player);
        player.setVideoPath(missing);
        StubServer.waitFor(() -> player.loadingState == 3);
        assertEquals("加载视频失败，请切换线路重试", ((TextView) view(R.id.tv_loading_name)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.tv_loading_name).getVisibility());
        assertFalse(kit.isPlaying());
    }
}
