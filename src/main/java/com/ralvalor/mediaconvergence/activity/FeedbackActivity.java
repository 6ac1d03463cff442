/*
 * When submit is tapped, sends the trimmed text of the feedback field as a one-entry "content" map
 * through ApiClient. Empty text only shows a toast. On success it shows a sent toast and closes
 * the screen. On failure it shows the error's message and keeps the text so it can be sent again.
 */
package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the text written here as feedback ("content"), then closes.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setPageTitle(R.string.feedback);
        EditText etContent = findViewById(R.id.et_feedback);
        findViewById(R.id.bt_submit).setOnClickListener(v -> {
            // Trimming first means text made only of spaces counts as empty and is not sent.
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast(getString(R.string.feedback_empty));
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("content", content);
            // Taps happen while the screen is resumed, so the lifecycle binding ends the request
            // at the next pause; an answer after that neither shows a toast nor calls finish.
            ApiClient.getInstance().feedback(map)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                    .subscribe(new JsonObserver<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            showToast(getString(R.string.feedback_sent));
                            finish();
                        }

                        @Override
                        public void a(Throwable e) {
                            super.a(e);
                            showToast(e.getMessage());
                        }
                    });
        });
    }
}
