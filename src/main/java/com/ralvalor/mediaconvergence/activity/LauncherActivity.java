/*
 * Shows the launcher layout, records an app-open event and asks the reporter to upload, then lets
 * the move to MainActivity wait on three runtime permissions. Either onResume finds them all held,
 * or the answer to the request comes back through onRequestPermissionsResult, which hands it to
 * EasyPermissions; that library then calls onPermissionsGranted or onPermissionsDenied on this
 * activity. startCountdown is the one entry to the timer, and through the countdown field it
 * starts the timer at most once per activity instance, however many resumes or grant callbacks
 * arrive.
 */
package com.ralvalor.mediaconvergence.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.report.EventReporter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.helper.PermissionHelper;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Splash screen. It reports an app-open event, checks storage and phone-state permissions on every
 * resume, and opens MainActivity once the timed stream completes. onPermissionsGranted leads to the countdown and
 * onPermissionsDenied ends the process.
 */
public class LauncherActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final int RC_PERMISSIONS = 1;
    /** The running countdown; one is enough, however often onResume and the grant callback ask. */
    private Disposable countdown;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // Called only for its side effect; the returned instance is not kept here.
        ApiClient.getInstance();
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

        // All three must be held to skip the request; if any one is missing, the whole set is
        // asked for again.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            //有权限执行你的方法
            startCountdown();
        } else {
            //没有权限去申请
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this, RC_PERMISSIONS, permissions);
            builder.setRationale("写上你需要用权限的理由, 是给用户看的");
            PermissionRequest request = builder.build();
            if (EasyPermissions.hasPermissions(request.getHelper().getContext(), request.getPerms())) {
                //权限已全部授予, 直接回调授权结果
                Object host = request.getHelper().getHost();
                int requestCode = request.getRequestCode();
                String[] requestedPermissions = request.getPerms();
                int[] grantResults = new int[requestedPermissions.length];
                for (int i = 0; i < requestedPermissions.length; i++) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                }
                EasyPermissions.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults, host);
                return;
            }
            PermissionHelper helper = request.getHelper();
            String rationale = request.getRationale();
            String positiveText = request.getPositiveButtonText();
            String negativeText = request.getNegativeButtonText();
            int theme = request.getTheme();
            int requestCode = request.getRequestCode();
            String[] requestedPermissions = request.getPerms();
            //是否需要先向用户说明理由
            boolean showRationale = false;
            // Stops at the first permission for which the helper says a rationale should be shown;
            // one such permission is enough to show the rationale dialog for the whole set.
            for (String permission : requestedPermissions) {
                if (helper.shouldShowRequestPermissionRationale(permission)) {
                    showRationale = true;
                    break;
                }
            }
            if (showRationale) {
                helper.showRequestPermissionRationale(rationale, positiveText, negativeText, theme, requestCode, requestedPermissions);
                return;
            }
            // When no rationale is needed, the system dialog is asked for at once, and the answer
            // arrives in onRequestPermissionsResult with RC_PERMISSIONS.
            helper.directRequestPermissions(requestCode, requestedPermissions);
        }


    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The super call comes first; the EasyPermissions call after it passes the result on to
        // onPermissionsGranted or onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //权限申请回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // startCountdown is also called from onResume; its null check keeps a single timer either
        // way.
        startCountdown();
    }

    /**
     * 退出程序
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Ends the whole process rather than only this activity, so no later screen is reached
        // while a permission is refused.
        System.exit(0);
    }

    private void startCountdown() {
        // countdown is set in onSubscribe, which runs during the subscribe call below, so a second
        // call right after the first already sees it; nothing clears it, so after the first start
        // this always returns.
        if (countdown != null) {
            return;
        }
        // The timer below emits 0, 1 and 2 one second apart on the io scheduler, and take(3)
        // completes it after the third tick, about three seconds in; completion is delivered on
        // the main thread, where onComplete may start an activity.
        setContentView(R.layout.activity_launcher);

        //计时结束后进入首页
        Observable.interval(1L, TimeUnit.SECONDS).take(3L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            // Receives the Disposable before any tick arrives; storing it is what arms the guard
            // at the top of startCountdown.
            @Override
            public void onSubscribe(Disposable disposable) {
                Log.d("interval", "onSubscribe");
                countdown = disposable;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // Runs once, after the third value; MainActivity is started before finish() so the
                // launcher leaves the back stack once the next screen has been asked for.
                Log.d("interval", "onComplete ");
                Intent intent = new Intent();
                intent.setClass(LauncherActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNext(Long t) {
                // Only logs the tick value; nothing is shown to the user each second.
                Log.d("interval", "onNext :" + t);
            }
        });
    }
}
