package com.ralvalor.mediaconvergence;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobSDK;
import com.ralvalor.framework.GlobalConfig;
import com.ralvalor.mediaconvergence.common.util.AppContext;

/**
 * Sets the context holders, the Rx error handler, Fresco and the share SDK before any screen runs.
 */
public class MCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
        GlobalConfig.init();
        Fresco.initialize(this);
        MobSDK.init(this);
    }
}
