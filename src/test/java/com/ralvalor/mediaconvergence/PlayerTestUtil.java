package com.ralvalor.mediaconvergence;

import android.os.Looper;

import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.widget.MCPlayerView;
import com.yunfan.player.widget.YfCloudPlayer;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the player tests: a fresh shared player for each test, the seeded short videos put on
 * the player device (15 s, portrait), short videos from the recommend feed, and time passing.
 */
public final class PlayerTestUtil {

    public static final int CLIP_MS = 15_000;

    public static void freshPlayer() throws Exception {
        Field instance = MCPlayerView.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        for (int id = 13; id <= 24; id++) {
            YfCloudPlayer.registerMedia("https://media.newsportal.example/short/" + id + ".mp4", CLIP_MS, 720, 1280);
        }
    }

    public static ArrayList<NewsBean> recommended(int count) {
        JSONObject data = ApiClient.getInstance().obtainNewRecommend(2, count).blockingFirst();
        List<NewsBean> list = JsonParser.parseList(data.optJSONArray("list"), NewsBean.class);
        return new ArrayList<>(list);
    }

    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }
}
