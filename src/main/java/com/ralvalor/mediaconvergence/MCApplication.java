package com.ralvalor.mediaconvergence;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.ralvalor.framework.GlobalConfig;
import com.ralvalor.mediaconvergence.bean.TaskConfig;
import com.ralvalor.mediaconvergence.common.util.AppContext;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import io.objectbox.Box;

/**
 * Sets the context holders, the Rx error handler, Fresco and the share SDK before any screen runs,
 * and on first start stores the watch and read tasks' settings (assets/task_config.json).
 */
public class MCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
        GlobalConfig.init();
        Fresco.initialize(this);
        MobSDK.init(this);
        Box<TaskConfig> taskConfigs = BoxStoreHolder.getBoxStore().boxFor(TaskConfig.class);
        if (taskConfigs.isEmpty()) {
            try (Reader reader = new InputStreamReader(getAssets().open("task_config.json"), StandardCharsets.UTF_8)) {
                taskConfigs.put(new Gson().fromJson(reader, TaskConfig[].class));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
