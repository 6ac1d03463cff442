/*
 * Shows the account's mobile number, opens VerifyMobileActivity from the number row, and logs out.
 * Each onResume first draws the number of the user cached in UserManager. It then requests the
 * user from LoginService and, on success, saves it and draws the number again. The request is
 * bound to the lifecycle subject, so it ends with the matching event, here the next pause.
 */
package com.ralvalor.mediaconvergence.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.apiservice.LoginService;
import com.ralvalor.mediaconvergence.bean.UserInfo;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.event.UserInfoEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The account: its mobile number (bind one, or verify the bound one to change it) and log out.
 * The user is read again from the server whenever the screen shows, so a number bound meanwhile
 * appears.
 */
public class AccountSettingsActivity extends BaseActivity {

    TextView tvMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        setPageTitle(R.string.account_settings);
        tvMobile = findViewById(R.id.tv_mobile);
        // The number is read at tap time, so it reflects the latest user saved by onResume.
        findViewById(R.id.item_mobile).setOnClickListener(v -> {
            String mobile = UserManager.getInstance().user.getMobile();
            Intent intent = new Intent(this, VerifyMobileActivity.class);
            // TextUtils.isEmpty treats null like "", so a user without a number gives
            // isMobileBound false.
            intent.putExtra("isMobileBound", !TextUtils.isEmpty(mobile));
            intent.putExtra("mobileNum", mobile);
            startActivity(intent);
        });
        findViewById(R.id.bt_logout).setOnClickListener(v -> {
            UserManager.getInstance().logout();
            // Subscribers of UserInfoEvent learn that the user changed before this screen closes.
            EventBus.getDefault().post(new UserInfoEvent());
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawing the cached number first fills the row even when the request fails or is slow.
        showMobile();
        ApiClient.create(LoginService.class).obtainUserInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The answer's "user" object becomes the cached user. When it is missing,
                        // parseObject returns null and that null is what gets saved.
                        UserManager.getInstance().saveUserInfo(JsonParser.parseObject(json.optJSONObject("user"), UserInfo.class));
                        showMobile();
                    }
                });
    }

    private void showMobile() {
        String mobile = UserManager.getInstance().user.getMobile();
        // A null or empty number shows the unbound text instead.
        tvMobile.setText(TextUtils.isEmpty(mobile) ? getString(R.string.mobile_unbound) : mobile);
    }
}
