package com.ralvalor.mediaconvergence.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.dialog.TaskFinishDialogFragment;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the app's screens: lifecycle events for binding requests, the title bar and toasts.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Every lifecycle callback pushes its ActivityEvent here; requests bind to it.
     */
    protected final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * Sets the text of the title bar (layout title_bar, included by the screens that have one)
     * and lets its back arrow close the screen.
     */
    protected void setPageTitle(int resId) {
        TextView title = findViewById(R.id.tv_title);
        title.setText(resId);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The reward popup: "恭喜您获得N金币" over the task's message; it closes itself.
     */
    public void showCoinReward(int coinCount, String description) {
        TaskFinishDialogFragment dialog = new TaskFinishDialogFragment();
        dialog.coinCount = coinCount;
        dialog.taskDescription = description;
        dialog.show(getSupportFragmentManager(), "coinReward");
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }

    /**
     * For actions that need an account: true when logged in; otherwise opens LoginActivity and
     * returns false, and the caller skips its action.
     */
    public boolean checkLogin() {
        if (!isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Shows the title bar's skip button ("跳过"), which calls onJumpClick.
     */
    protected void showJumpButton() {
        View jump = findViewById(R.id.tv_jump);
        jump.setVisibility(View.VISIBLE);
        jump.setOnClickListener(v -> onJumpClick());
    }

    /**
     * The skip button's action: by default the screen closes.
     */
    public void onJumpClick() {
        finish();
    }

    /**
     * For commenting: true when the account has a mobile number; otherwise opens
     * VerifyMobileActivity to bind one and returns false.
     */
    public boolean isUserVerified() {
        if (TextUtils.isEmpty(UserManager.getInstance().user.getMobile())) {
            startActivity(new Intent(this, VerifyMobileActivity.class));
            return false;
        }
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getBackgroundColor() != 0) {
            getWindow().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        }
    }

    /**
     * The window's background colour; 0 keeps the theme's.
     */
    protected int getBackgroundColor() {
        return 0;
    }

    /**
     * Whether an edge swipe may close the screen. This build has no swipe-back gesture, so the
     * answer only records the screen's wish.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Shares what the screen shows; screens with something to share override it.
     */
    public void share() {
    }

    /**
     * Sets the screen orientation (an ActivityInfo.SCREEN_ORIENTATION_* value).
     */
    public void setOrientationMode(int mode) {
        setRequestedOrientation(mode);
    }
}
