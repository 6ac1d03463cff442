/*
 * One test binds a row for video 1 and then applies the "addVideoView" payload, which hides the
 * title overlay for in-row playback. It then fully rebinds the same holder with video 3, as
 * recycling would, and checks that the title and play-status views are visible again. The video
 * helper turns the stub server's stored contents row into a NewsBean through JsonParser.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.bean.NewsBean;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoViewBinderTest {

    @Rule
    public final StubServer server = new StubServer();

    private NewsBean video(int id) throws Exception {
        return JsonParser.parseObject(new JSONObject(server.api.find("contents", "id", id).toString()), NewsBean.class);
    }

    @Test
    public void aRowThatHidItsOverlayForPlaybackShowsItAgainForTheNextItem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoViewBinder binder = new VideoViewBinder(null);
        VideoViewBinder.VideoViewHolder holder = binder.onCreateViewHolder(LayoutInflater.from(activity), new FrameLayout(activity));
        binder.onBindViewHolder(holder, video(1));
        // The payload bind is the partial update that hides the overlay; the next assertion
        // confirms that the title is gone.
        binder.onBindViewHolder(holder, video(1), Collections.singletonList("addVideoView"));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_video_title).getVisibility());

        // The holder is recycled for another video.
        binder.onBindViewHolder(holder, video(3));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_video_title).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_play_status).getVisibility());
    }
}
