package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.fragment.ShortVideoFragment;

/**
 * Full-screen host of ShortVideoFragment for one source: the extras "from" (1001 liked, 1003
 * search) and "search" become the fragment's arguments.
 */
public class ShortVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video);
        setPageTitle(R.string.short_video_title);
        if (savedInstanceState == null) {
            ShortVideoFragment fragment = new ShortVideoFragment();
            fragment.setArguments(getIntent().getExtras());
            // Outside a pager nothing else marks the lazy fragment visible.
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }
}
