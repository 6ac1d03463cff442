package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.TopicItemBean;

import java.util.Locale;

/**
 * The recording screen for the topic of the "topic" extra. Recording itself is the camera
 * device's work, which is not part of this app: the screen names the topic and can be closed.
 */
public class RecordVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        setPageTitle(R.string.record_video);
        TopicItemBean topic = getIntent().getParcelableExtra("topic");
        ((TextView) findViewById(R.id.tv_topic_title)).setText(String.format(Locale.getDefault(), "#%s#", topic.getTitle()));
    }
}
