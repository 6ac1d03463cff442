package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;

import com.ralvalor.mediaconvergence.R;

/**
 * Opened after a first login to set up the profile: the profile editor, with a skip button when
 * "showJump" is set.
 */
public class SettingsProfileActivity extends EditProfileActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(R.string.settings_profile);
        if (getIntent().getBooleanExtra("showJump", false)) {
            showJumpButton();
        }
    }
}
