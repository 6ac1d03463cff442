/*
 * Shows the chosen topic's title as "#title#" and, on each tap of the publish button, sends the
 * typed text as a post under that topic's id. The request runs on the io scheduler, delivers its
 * answer on the main thread, and is tied to the activity's lifecycle through lifecycleSubject. On
 * success a PublishEvent goes out on the default EventBus and then the screen finishes; on failure
 * the error's message is shown as a toast and the screen stays open.
 */
package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.TopicItemBean;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.event.PublishEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Writes a post under the topic of the "topic" extra; when the server takes it, PublishEvent is
 * posted and the screen closes.
 */
public class PublishDynamicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        setPageTitle(R.string.publish_dynamic);
        // The "topic" extra must be present, since its title and id are read below with no null
        // check.
        TopicItemBean topic = getIntent().getParcelableExtra("topic");
        ((TextView) findViewById(R.id.tv_topic_title)).setText(String.format(Locale.getDefault(), "#%s#", topic.getTitle()));
        EditText content = findViewById(R.id.et_content);
        // The text is read when the button is tapped, so each tap sends whatever the field holds
        // at that moment.
        findViewById(R.id.tv_publish).setOnClickListener(v -> ApiClient.getInstance()
                .publishDynamic(topic.getId(), content.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        EventBus.getDefault().post(new PublishEvent());
                        finish();
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        showToast(e.getMessage());
                    }
                }));
    }
}
