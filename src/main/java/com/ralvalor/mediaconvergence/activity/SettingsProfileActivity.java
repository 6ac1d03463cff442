package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;

/**
 * Opened after a first login: the profile editor with a skip button when "showJump" is set.
 */
public class SettingsProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
