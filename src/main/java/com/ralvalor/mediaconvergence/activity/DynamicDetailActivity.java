/*
 * Loads one post by the id in the "dynamicId" extra (0 when absent) through ApiClient. On success
 * it fills in the author, the time, the text with links, the counts and a picture grid from the
 * answer's "content" object; a failure shows the error's message as a toast. The request runs on
 * the io scheduler, answers on the main thread and is bound to the screen's lifecycle subject.
 */
package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.DynamicImageViewBinder;
import com.ralvalor.mediaconvergence.bean.DynamicImageBean;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.util.ContentTextUtils;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The post that the "dynamicId" extra names: author, time, text with working links, pictures and
 * counts.
 */
public class DynamicDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        setPageTitle(R.string.dynamic_detail);
        ApiClient.getInstance().fetchDynamicDetail(getIntent().getIntExtra("dynamicId", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // Gson turns the "content" object into a NewsBean; parseObject gives null
                        // if the key is missing.
                        showPost(JsonParser.parseObject(object.optJSONObject("content"), NewsBean.class));
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        // For an ApiException the message is the server's; for network errors it
                        // is the exception's own text.
                        showToast(e.getMessage());
                    }
                });
    }

    private void showPost(NewsBean post) {
        ((TextView) findViewById(R.id.tv_name)).setText(post.getUserName());
        ((TextView) findViewById(R.id.tv_create_time)).setText(post.getCreatedTime());
        TextView content = findViewById(R.id.tv_dynamic_content);
        // buildLinkText returns text with link spans, and LinkMovementMethod is what makes those
        // spans react to taps; without it the links would show but do nothing.
        content.setText(ContentTextUtils.buildLinkText(post.getContent()));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.tv_like_count)).setText(String.valueOf(post.getLikeCount()));
        ((TextView) findViewById(R.id.tv_comment_count)).setText(String.valueOf(post.getCommentCount()));
        // Each picture URL is wrapped in a DynamicImageBean because the MultiTypeAdapter picks a
        // binder by item class, and only DynamicImageBean is registered.
        List<DynamicImageBean> images = new ArrayList<>();
        for (String url : post.getImageList()) {
            DynamicImageBean image = new DynamicImageBean();
            image.setImageUrl(url);
            images.add(image);
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(images);
        adapter.register(DynamicImageBean.class, new DynamicImageViewBinder(null));
        RecyclerView grid = findViewById(R.id.recyclerView);
        // Three columns: for example, seven pictures fill rows of 3, 3 and 1.
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(adapter);
    }
}
