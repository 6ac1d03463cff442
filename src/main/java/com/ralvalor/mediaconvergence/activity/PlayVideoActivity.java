package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.fragment.PlayVideoFragment;

/**
 * Full-screen short-video player: hosts PlayVideoFragment, whose arguments are this screen's
 * extras (list, id, from, page, search).
 */
public class PlayVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        if (savedInstanceState == null) {
            PlayVideoFragment fragment = new PlayVideoFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }
}
