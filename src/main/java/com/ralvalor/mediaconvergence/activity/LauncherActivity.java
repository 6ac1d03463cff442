package com.ralvalor.mediaconvergence.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.network.ApiClient;
import com.ralvalor.mediaconvergence.report.EventReporter;

import io.reactivex.d_2;
import io.reactivex.g;

import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.a.e;
import pub.devrel.easypermissions.b;
import pub.devrel.easypermissions.c;

/**
 * Splash screen. It reports an app-open event, checks storage and phone-state permissions on every
 * resume, and opens MainActivity once the timed stream completes. e() leads to the countdown and
 * f() ends the process.
 */
public class LauncherActivity extends BaseActivity implements b.a {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // The returned service is not used here. The call runs before the event report and upload
        // below.
        ApiClient.getApiService();
        //启动APP
        TrackEvent trackEvent = new TrackEvent().createOpenAppEvent();
        EventReporter.report(trackEvent);
        EventReporter.uploadAll();
    }

    /**
     * Activity Resume
     */
    @Override
    public void onResume() {
        super.onResume();

        //检查权限
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

        // This runs in onResume rather than onCreate, so the check repeats each time the screen
        // comes back to the front, for example after the permission dialog closes.
        if (b.a(this, permissions)) {
            //有权限执行你的方法
            startCountdown();
        } else {
            //没有权限去申请
            c.a builder = new c.a(this, permissions);
            builder.d = "写上你需要用权限的理由, 是给用户看的";
            if (builder.d == null) {
                builder.d = builder.a.a().getString(pub.devrel.easypermissions.R.string.rationale_ask);
            }
            // Button labels fall back to the platform's OK and Cancel strings when they are unset.
            if (builder.e_3 == null) {
                builder.e_3 = builder.a.a().getString(android.R.string.ok);
            }
            if (builder.f == null) {
                builder.f = builder.a.a().getString(android.R.string.cancel);
            }
            c request = new c(builder.a, builder.c, builder.b, builder.d, builder.e_3, builder.f, builder.g, (byte) 0);
            if (b.a(request.a.a(), request.a())) {
                //权限已全部授予, 直接回调授权结果
                Object host = request.a.a_4;
                int requestCode = request.b;
                String[] requestedPermissions = request.a();
                // Every entry is 0, which is PackageManager.PERMISSION_GRANTED, so the callback
                // receives an all-granted result.
                int[] grantResults = new int[requestedPermissions.length];
                for (int i = 0; i < requestedPermissions.length; i++) {
                    grantResults[i] = 0;
                }
                b.a(requestCode, requestedPermissions, grantResults, host);
                // This returns without reaching the rationale check or the request below.
                return;
            }
            e helper = request.a;
            String rationale = request.c;
            String positiveText = request.d;
            String negativeText = request.e_3;
            int theme = request.f;
            int requestCode = request.b;
            String[] requestedPermissions = request.a();
            //是否需要先向用户说明理由
            boolean showRationale = false;
            // One matching permission is enough to take the rationale path. The loop stops at the
            // first hit.
            for (String permission : requestedPermissions) {
                if (helper.a(permission)) {
                    showRationale = true;
                    break;
                }
            }
            if (showRationale) {
                helper.a(rationale, positiveText, negativeText, theme, requestCode, requestedPermissions);
                return;
            }
            helper.a(requestCode, requestedPermissions);
        }


    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //权限申请回调
        b.a(requestCode, permissions, grantResults);
    }


    @Override
    public void e() {
        startCountdown();
    }

    /**
     * 退出程序
     */
    @Override
    public void f() {
        // System.exit(0) ends the whole process, not just this activity.
        System.exit(0);
    }

    private void startCountdown() {
        setContentView(R.layout.activity_launcher);

        //计时结束后进入首页
        d_2.a(0L, TimeUnit.SECONDS).a(3L).b(io.reactivex.e.a.b()).a(io.reactivex.android.b.a.a()).a(new g() {
            @Override
            public void a(io.reactivex.disposables.b disposable) {
                Log.d("interval", "onSubscribe");
            }

            @Override
            public void a(Throwable e) {
            }

            @Override
            public void b_() {
                Log.d("interval", "onComplete ");
                Intent intent = new Intent();
                intent.setClass(LauncherActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void a_(Object t) {
                Log.d("interval", "onNext :" + t);
            }
        });
    }
}
