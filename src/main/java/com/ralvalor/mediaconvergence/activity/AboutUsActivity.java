/*
 * Shows the app's version on a screen with a title bar, filling the version_name string with the
 * version name from GlobalConfig.
 */
package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvalor.framework.GlobalConfig;
import com.ralvalor.mediaconvergence.R;

/**
 * The app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // setPageTitle looks up the title bar views, so it must come after setContentView.
        setPageTitle(R.string.about_us);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version_name, GlobalConfig.getVersionName()));
    }
}
