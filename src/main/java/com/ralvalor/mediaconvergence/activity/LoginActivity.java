/*
 * Signs a user in either with a mobile number and an SMS code or through a ShareSDK platform
 * (WeChat, QQ or Sina Weibo). Both paths send a login request through an Rx chain that shows a
 * progress dialog on subscribe. When the user object in the response parses, they save the
 * UserInfo, post a UserInfoEvent, open VerifyMobileActivity or SettingsProfileActivity on a first
 * login, and finish. The mobile number check guards both the captcha button and the login button,
 * and progressDialog is shared by the two paths: showLoading replaces it, and each success or
 * failure dismisses whatever it holds.
 */
package com.ralvalor.mediaconvergence.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralvalor.framework.GlobalConfig;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.apiservice.LoginService;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.bean.UserInfo;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.common.widget.CommonEditLayout;
import com.ralvalor.mediaconvergence.event.UserInfoEvent;
import com.ralvalor.mediaconvergence.report.EventReporter;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.cel_mobile_num)
    CommonEditLayout celMobileNum;
    @BindView(R.id.cel_verification_code)
    CommonEditLayout celVerificationCode;
    @BindView(R.id.bt_login)
    Button btLogin;

    ProgressDialog progressDialog;

    /**
     * 1:微信 2:qq 3:微博
     */
    int thirdPartyType;

    /**
     * Created at the end of onCreate and used by both the captcha request and mobile login.
     */
    LoginService loginService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        tvPageTitle.setText(getString(R.string.login));
        celVerificationCode.setOnCaptchaClickListener(new CommonEditLayout.CaptchaClickListener() {
            @Override
            public boolean canSendCaptcha() {
                // The result of checkMobileInput decides whether a code may be sent; when it is
                // false, the check has already shown its toast.
                return checkMobileInput();
            }

            @Override
            public void onCaptchaClick() {
                // The countdown starts before the SMS request is made, and the number sent is
                // whatever the field holds at click time.
                celVerificationCode.startCountDown();
                EventReporter.report(new TrackEvent().createEvent(700, 80001));
                // The success path only calls super; a failure shows the Throwable's message.
                loginService.sendSMS(celMobileNum.getContent(), 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                        .subscribe(new JsonObserver<Object>() {
                            @Override
                            public void a_(Object o) {
                                super.a_(o);
                            }

                            @Override
                            public void a(Throwable e) {
                                super.a(e);
                                showToast(e.getMessage());
                            }

                        });

            }
        });

        // Assigned after the captcha listener is set; the listener reads the field only on click,
        // after onCreate has returned.
        loginService = ApiClient.create(LoginService.class);

    }


    private boolean checkMobileInput() {
        // An empty field and one whose length is not exactly 11 are each rejected with their own
        // toast; length is the only format test, so a 10-character entry fails and any
        // 11-character one passes.
        if (TextUtils.isEmpty(celMobileNum.getContent())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (celMobileNum.getContent().length() != 11) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @OnClick({R.id.tv_user_rule, R.id.tv_privacy_rule})
    void onClickText(View source) {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("showShare", false);
        // Either tapped text opens WebViewActivity with sharing turned off; the view id picks
        // which page under the H5 host and which title are sent.
        if (source.getId() == R.id.tv_user_rule) {
            intent.putExtra("url", GlobalConfig.getH5Host() + "/agreement/index.html");
            intent.putExtra("title", getString(R.string.user_rule));
        } else {
            intent.putExtra("url", GlobalConfig.getH5Host() + "/agreement/privacy.html ");
            intent.putExtra("title", getString(R.string.privacy_rule));
        }
        startActivity(intent);
    }

    @OnClick(R.id.bt_login)
    void onLogin(View view) {
        if (checkMobileInput()) {
            // Validation runs in order, the mobile number first and then a non-empty code, and the
            // request is made only when both pass.
            boolean noEmptyItem = true;
            if (TextUtils.isEmpty(celVerificationCode.getContent())) {
                showToast("验证码不能为空");
                noEmptyItem = false;
            }

            if (noEmptyItem) {
                EventReporter.report(new TrackEvent().createEvent(700, 80005));
                // doOnSubscribe sits above subscribeOn, so onMobileLoginSubscribe runs on the io
                // thread, which is why it posts showLoading to the UI thread.
                loginService.loginByMobile(celMobileNum.getContent(), celVerificationCode.getContent()).doOnSubscribe(this::onMobileLoginSubscribe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                        .subscribe(new JsonObserver<Object>() {
                            @Override
                            public void a_(Object o) {
                                JSONObject jsonObject = (JSONObject) o;
                                super.a_(jsonObject);
                                // If parsing the user object yields null, the page stays open and
                                // only the dialog is dismissed.
                                UserInfo info = JsonParser.parseObject(jsonObject.optJSONObject("user"), UserInfo.class);
                                if (info != null) {
                                    UserManager.getInstance().saveUserInfo(info);
                                    EventBus.getDefault().post(new UserInfoEvent());
                                    // A first login opens a follow-up screen with showJump set,
                                    // VerifyMobileActivity when isThird is 1 and
                                    // SettingsProfileActivity otherwise; this activity finishes in
                                    // both cases.
                                    if (info.getIsFirst() == 1) {
                                        Intent intent = new Intent();
                                        intent.putExtra("showJump", true);
                                        if(info.getIsThird()==1){
                                            intent.setClass(LoginActivity.this, VerifyMobileActivity.class);
                                        }else {
                                            intent.setClass(LoginActivity.this, SettingsProfileActivity.class);
                                        }
                                        startActivity(intent);
                                    }
                                    finish();
                                }

                                // Runs on every pass through the success handler, after finish()
                                // too, so the dialog is closed whether or not a user was parsed.
                                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                            }

                            @Override
                            public void a(Throwable e) {
                                super.a(e);
                                showToast(e.getMessage());
                                // The failure path shows the Throwable's message and closes the
                                // dialog, and the entered values stay in place.
                                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                            }

                        });
            }
        }

    }

    /**
     * Declared to throw because it is used as an Rx Consumer; it only hands the dialog work to
     * runOnUiThread.
     */
    private void onMobileLoginSubscribe(Disposable disposable) throws Exception {
        runOnUiThread(this::showLoadingFromMobileLogin);
    }

    private void showLoadingFromMobileLogin() {
        showLoading();
    }

    @OnClick({R.id.tv_login_weixin, R.id.tv_login_qq, R.id.tv_login_sina})
    void onThirdPartyLogin(View view) {
        // The QQ platform and type 2 are set first, so a view id outside the three cases still
        // leaves a platform to use; each case then sets its own platform, thirdPartyType and
        // setOpType value.
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        thirdPartyType = 2;
        TrackEvent trackEvent = new TrackEvent().createEvent(700, 80008);
        switch (view.getId()) {
            case R.id.tv_login_weixin:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                trackEvent.setOpType(80006);
                thirdPartyType = 1;
                break;
            case R.id.tv_login_qq:
                platform = ShareSDK.getPlatform(QQ.NAME);
                trackEvent.setOpType(80008);
                thirdPartyType = 2;
                break;
            case R.id.tv_login_sina:
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                thirdPartyType = 3;
                trackEvent.setOpType(80007);
                break;
        }
        // The tap is reported before authorization begins, whether or not authorization succeeds.
        EventReporter.report(trackEvent);

        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                // The platform's result map gets the platform name, the value thirdPartyType holds
                // when this callback runs, the token and the platform user id, and the whole map
                // is sent to thirdLogin.
                map.put("third", platform.getDb().getPlatformNname());
                map.put("third_id", thirdPartyType);
                map.put("access_token", platform.getDb().getToken());
                map.put("open_id", platform.getDb().getUserId());

                // Same threading as mobile login: doOnSubscribe runs on io, so
                // onThirdLoginSubscribe posts the dialog to the UI thread.
                ApiClient.getInstance().thirdLogin(map).doOnSubscribe(LoginActivity.this::onThirdLoginSubscribe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                        .subscribe(new JsonObserver<Object>() {
                            @Override
                            public void a_(Object o) {
                                JSONObject jsonObject = (JSONObject) o;
                                super.a_(jsonObject);
                                // Handled the same way as mobile login: save the user, post
                                // UserInfoEvent, route a first login by isThird, then finish.
                                UserInfo info = JsonParser.parseObject(jsonObject.optJSONObject("user"), UserInfo.class);
                                if (info != null) {
                                    UserManager.getInstance().saveUserInfo(info);
                                    EventBus.getDefault().post(new UserInfoEvent());
                                    if (info.getIsFirst() == 1) {
                                        Intent intent = new Intent();
                                        intent.putExtra("showJump", true);
                                        if(info.getIsThird()==1){
                                            intent.setClass(LoginActivity.this, VerifyMobileActivity.class);
                                        }else {
                                            intent.setClass(LoginActivity.this, SettingsProfileActivity.class);
                                        }
                                        startActivity(intent);
                                    }
                                    finish();
                                }

                                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                            }

                            @Override
                            public void a(Throwable e) {
                                super.a(e);
                                showToast(e.getMessage());
                                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                            }

                            @Override
                            public void b_() {
                                super.b_();
                            }
                        });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        platform.showUser(null);//授权并获取用户信息
    }

    private void onThirdLoginSubscribe(Disposable disposable) throws Exception {
        runOnUiThread(this::showLoadingFromThirdLogin);
    }

    private void showLoadingFromThirdLogin() {
        showLoading();
    }

    private void showLoading() {
        // Each call makes a new dialog and stores it in progressDialog, so the dismiss calls in
        // the callbacks reach only the newest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("登录中");
        progressDialog.show();
    }
}
