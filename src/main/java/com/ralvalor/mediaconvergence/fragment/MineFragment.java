/*
 * Shows the profile page: avatar, nickname, an edit icon whose visibility follows login state, and
 * menu rows that open other screens. initView copies the login state from UserManager into
 * loggedIn and fills the views. When logged in, lazyLoad refreshes profile fields from the server,
 * saves them and reruns initView. The avatar, nickname, account-settings and likes handlers go
 * through checkLoggedIn, which sends a logged-out user to login; the edit, feedback and about rows
 * open their screens directly. EventBus registration spans onCreate to onDestroy so that
 * refreshUserInfo can trigger either refresh path.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.AboutUsActivity;
import com.ralvalor.mediaconvergence.activity.AccountSettingsActivity;
import com.ralvalor.mediaconvergence.activity.EditProfileActivity;
import com.ralvalor.mediaconvergence.activity.FeedbackActivity;
import com.ralvalor.mediaconvergence.activity.LikesActivity;
import com.ralvalor.mediaconvergence.activity.LoginActivity;
import com.ralvalor.mediaconvergence.apiservice.LoginService;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.bean.UserInfo;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.event.UserInfoEvent;
import com.ralvalor.mediaconvergence.report.EventReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MineFragment extends LazyLoadFragment {

    /**
     * Set only by initView; the login checks and lazyLoad read this copy, so it is as fresh as the
     * last initView call.
     */
    boolean loggedIn; //登入标记变量
    @BindView(R.id.iv_edit_profile)
    ImageView ivEditProfile;
    @BindView(R.id.sdv_user_avatar)
    SimpleDraweeView sdvUserAvatar; //用户头像变量
    @BindView(R.id.tv_nickName)
    TextView tvNickName; //昵称
    /**
     * When logged in, this is UserManager's user object; lazyLoad changes it in place before
     * saving it.
     */
    private UserInfo userInfo;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_personal_profile;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events arrive for the fragment's whole
        // lifetime, not just while it is resumed.
        EventBus.getDefault().register(this);
    }


    @Override
    public final void initView() {
        loggedIn = UserManager.getInstance().isLoggedIn();
        ivEditProfile.setVisibility(loggedIn ? View.VISIBLE : View.GONE);//控制编辑入口显隐性
        if (loggedIn) {
            // The avatar and nickname come from the stored user, not from a network call.
            userInfo = UserManager.getInstance().user;
            sdvUserAvatar.setImageURI(userInfo.getAvatarUrl());
            tvNickName.setText(userInfo.getNickName());
        } else {
            tvNickName.setText(R.string.no_login);
            sdvUserAvatar.setImageURI("");
        }
    }

    @Override
    public final void lazyLoad() {
        //刷新个人头像
        if (loggedIn) {
            // Requests user info on an IO thread and handles the reply on the main thread.
            ApiClient.create(LoginService.class).obtainUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonObserver<Object>() {
                        @Override
                        public void a_(Object obj) {
                            JSONObject j = (JSONObject) obj;
                            super.a_(j);
                            // Only avatar, nickname and mobile are copied from the "user" object
                            // onto the cached user; its other fields keep their stored values.
                            UserInfo userInfo1 = JsonParser.parseObject(j.optJSONObject("user"), UserInfo.class);
                            userInfo.setAvatarUrl(userInfo1.getAvatarUrl());
                            userInfo.setNickName(userInfo1.getNickName());
                            userInfo.setMobile(userInfo1.getMobile());
                            UserManager.getInstance().saveUserInfo(userInfo);
                            // Rerunning initView redraws the views from the saved data and reads
                            // loggedIn again.
                            initView();
                        }
                    });
        }
    }

    /**
     * The avatar and the nickname share this handler; a tap while logged out opens the login
     * screen instead of profile editing.
     */
    @OnClick({R.id.sdv_user_avatar, R.id.tv_nickName})
    void onAvatarClick(View view) {//点击未登录头像跳转登录页面
        if (checkLoggedIn()) {
            openActivity(EditProfileActivity.class);
        }
    }


    @OnClick(R.id.item_account_settings)
    void onAccountSettingsClick(View view) {//点击账号设置
        if (checkLoggedIn()) {
            // The event is reported only after the login check passes.
            TrackEvent event = new TrackEvent().createEvent(600, 70002);
            EventReporter.report(event);
            openActivity(AccountSettingsActivity.class);//打开账号设置界面
        }
    }


    /**
     * Returns the cached flag and, when it is false, also opens the login screen, so callers only
     * need to act on true.
     */
    private boolean checkLoggedIn() {//判断是否登入
        if (!loggedIn) {
            openActivity(LoginActivity.class);//如果未登入打开登入界面
        }
        return loggedIn;
    }

    @OnClick(R.id.item_my_likes)
    void onLikesClick(View view) {//点击喜欢
        if (checkLoggedIn()) {
            TrackEvent event = new TrackEvent().createEvent(600, 70001);
            EventReporter.report(event);
            openActivity(LikesActivity.class);//打开喜欢界面
        }
    }

    /**
     * No login check here, because initView hides this icon when the user is logged out.
     */
    @OnClick(R.id.iv_edit_profile)
    void onEditProfileClick(View view) {//点击个人编辑
        TrackEvent event = new TrackEvent().createEvent(600, 70000);
        EventReporter.report(event);
        openActivity(EditProfileActivity.class);//打开编辑资料界面

    }

    @OnClick(R.id.item_feedback)
    void onFeedbackClick(View view) { //点击意见反馈
        // Feedback and About Us open whatever the login state.
        TrackEvent event = new TrackEvent().createEvent(600, 70003);
        EventReporter.report(event);
        openActivity(FeedbackActivity.class);//打开意见反馈页面

    }

    @OnClick(R.id.item_about_us)
    void onAboutUsClick(View view) {
        TrackEvent event = new TrackEvent().createEvent(600, 70004);
        EventReporter.report(event);
        openActivity(AboutUsActivity.class);//打开关于我们页面
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(UserInfoEvent event) {
        // When fetchUserInfo is false, the views are redrawn from stored data; when true, the call
        // goes through lazyLoad, which only makes a request if loggedIn is set.
        if (!event.fetchUserInfo)
            initView();
        else
            lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the parent's onDestroy, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
