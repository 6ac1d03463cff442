package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;

import com.ralvalor.mediaconvergence.R;

/**
 * A user's home page, opened with the user's id in the "userId" extra.
 */
public class PersonalHomepageActivity extends BaseActivity {

    int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_homepage);
        setPageTitle(R.string.personal_homepage);
        userId = getIntent().getIntExtra("userId", 0);
    }
}
