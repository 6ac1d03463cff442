/*
 * Confirms a phone number with an SMS code, in one of two modes chosen by the "isMobileBound"
 * intent extra. In bound mode it shows the user's current number and checks the code with
 * verifySms; on success it opens ResetMobileActivity. In unbound mode the user types a new number,
 * bindMobile submits it with the code, and the screen finishes with RESULT_OK on success. The
 * captcha listener and the next button both branch on isMobileBound and read the number field, so
 * onCreate must set the mode before either can fire. Each submit also reports a TrackEvent, and
 * its place depends on the "showJump" extra.
 */
package com.ralvalor.mediaconvergence.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.apiservice.LoginService;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.widget.CommonEditLayout;
import com.ralvalor.mediaconvergence.report.EventReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class VerifyMobileActivity extends BaseActivity {
    @BindView(R.id.bt_next)
    Button btNext;

    @BindView(R.id.cel_mobile_num)
    CommonEditLayout celMobileNum;

    @BindView(R.id.tv_title)
    TextView tvPageTitle;
    @BindView(R.id.ctl_cur_mobile)
    ConstraintLayout ctlCurMobile;

    @BindView(R.id.tv_mobile_num)
    TextView tvMobileNum;

    @BindView(R.id.cel_verification_code)
    CommonEditLayout celVerificationCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        ButterKnife.bind(this);
        setPageTitle(R.string.verify_mobile_num);
        // The mode is read once here. The captcha listener and onBtnClick both branch on this
        // field afterwards, so changing it later would mix the two flows.
        isMobileBound = getIntent().getBooleanExtra("isMobileBound", false);
        if (isMobileBound) {
            ctlCurMobile.setVisibility(View.VISIBLE);
            celMobileNum.setVisibility(View.GONE);
            tvMobileNum.setText(getIntent().getStringExtra("mobileNum"));
            btNext.setText(R.string.next);
        } else {
            ctlCurMobile.setVisibility(View.GONE);
            celMobileNum.setVisibility(View.VISIBLE);
            btNext.setText(R.string.submit);
        }
        //显示跳过按钮
        showJump = getIntent().getBooleanExtra("showJump", false);
        // This runs after the mode branch. When showJump is true it replaces the next or submit
        // label set above with the binding label, in either mode.
        if (showJump) {
            showJumpButton();
            btNext.setText(R.string.binding);
        }
        // Created before the captcha listener can fire. The SMS send and the verify and bind calls
        // all go through this one instance.
        loginService = ApiClient.create(LoginService.class);

        celVerificationCode.setOnCaptchaClickListener(new CommonEditLayout.CaptchaClickListener() {
            @Override
            public boolean canSendCaptcha() {
                // Returning false blocks sending. In bound mode nothing is checked because the
                // number comes from the logged-in user; otherwise checkMobileNum shows its own
                // toast when it fails.
                return isMobileBound || checkMobileNum();
            }

            @Override
            public void onCaptchaClick() {
                // The countdown starts before the request, so it runs even if sendSMS later fails.
                celVerificationCode.startCountDown();
                //获取验证码
                String mobileNum = isMobileBound ? UserManager.getInstance().user.getMobile()
                        : celMobileNum.getContent();
                // The second argument is 0 in bound mode and 1 otherwise. Results come back on the
                // main thread, and the subscription is tied to the activity lifecycle through
                // lifecycleSubject.
                loginService.sendSMS(mobileNum, isMobileBound ? 0 : 1)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                        .subscribe(new DisposableObserver<Object>() {
                            @Override
                            public void onNext(Object result) {
                                showToast("验证码发送成功");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                showToast("请求失败，请稍后重试");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }

        });
    }

    // 是否绑定过手机号
    private boolean isMobileBound = false;

    /**
     * Checks the typed number in order and stops at the first failure with a toast: empty, then a
     * length other than 11, then equal to the logged-in user's stored number. For example
     * "1380013800" has ten characters and fails the length check. Only the length is checked, not
     * whether the characters are digits.
     */
    private boolean checkMobileNum() {
        if (TextUtils.isEmpty(celMobileNum.getContent())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (celMobileNum.getContent().length() != 11) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        } else if (celMobileNum.getContent().equals(UserManager.getInstance().user.getMobile())) {
            showToast("该手机号您已经绑定!");
            return false;
        } else {
            return true;
        }
    }

    //显示跳过按钮
    boolean showJump = false;

    @OnClick(R.id.bt_next)
    void onBtnClick(View view) {
        // In unbound mode the number is checked again here, because the field may have been edited
        // after the code was sent.
        if (!isMobileBound && !(checkMobileNum())) {
            return;
        }
        boolean valid = true;
        // An empty code stops the submit with a toast. Nothing else about the code is checked
        // locally.
        if (TextUtils.isEmpty(celVerificationCode.getContent())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (valid) {
            //校验验证码
            String mobileNum = isMobileBound ? UserManager.getInstance().user.getMobile()
                    : celMobileNum.getContent();
            // Place 607 is used when the skip button is shown and 603 otherwise. The op type set
            // below separates the verify path from the bind path.
            TrackEvent mTrackEvent = new TrackEvent().createEvent(0, 0);
            if (showJump) {
                mTrackEvent.setOpPlace(607);
            } else {
                mTrackEvent.setOpPlace(603);
            }

            if (isMobileBound) {
                // 验证绑定手机验证码
                mTrackEvent.setOpType(80011);
                // On success this only opens the next screen, with showJump forced to true. This
                // activity is not finished, so it stays on the back stack.
                loginService.verifySms(mobileNum,celVerificationCode.getContent()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                        .subscribe(new DisposableObserver<Object>() {
                            @Override
                            public void onNext(Object result) {
                                Intent intent = new Intent();
                                intent.setClass(VerifyMobileActivity.this, ResetMobileActivity.class);
                                intent.putExtra("showJump", true);
                                startActivity(intent);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                showToast("请求失败，请稍后重试");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                // The event is reported right after subscribing, so it is sent whether or not the
                // request later succeeds.
                EventReporter.report(mTrackEvent);
            } else {
                // 绑定手机验证码
                mTrackEvent.setOpType(80012);
                loginService.bindMobile(mobileNum, celVerificationCode.getContent()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                        .subscribe(new DisposableObserver<Object>() {
                            @Override
                            public void onNext(Object result) {
                                showToast("绑定成功");
                                // RESULT_OK is set before finish so that a caller that started
                                // this screen for a result sees that binding succeeded.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                showToast("请求失败，请稍后重试");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                EventReporter.report(mTrackEvent);
            }
        }
    }

    /**
     * Skipping reports place 607 with op type 80013, the same place used for submits when the skip
     * button is shown. The screen then closes without setting a result.
     */
    @Override
    public void onJumpClick() {
        // 落点页跳过绑定手机
        TrackEvent mTrackEvent = new TrackEvent().createEvent(0, 0);
        mTrackEvent.setOpPlace(607);
        mTrackEvent.setOpType(80013);
        EventReporter.report(mTrackEvent);
        finish();
    }

    LoginService loginService;
}
