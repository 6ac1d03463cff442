/*
 * Shows the cached user's avatar and nickname and lets both be changed. Tapping the avatar opens a
 * source dialog; PictureSelector then picks or shoots a picture, receives its results through
 * onActivityResult and hands the file path to uploadAvatar. uploadAvatar reads the file,
 * Base64-encodes it and uploads it. Tapping the nickname opens an edit dialog whose text is sent
 * through updateNickname. Both requests go through save, which stores the user returned by the
 * server, posts the event and redraws.
 */
package com.ralvalor.mediaconvergence.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.apiservice.LoginService;
import com.ralvalor.mediaconvergence.bean.UserInfo;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.dialog.EditTextDialogFragment;
import com.ralvalor.mediaconvergence.common.dialog.UploadImageDialog;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.common.util.PictureSelector;
import com.ralvalor.mediaconvergence.event.UserInfoEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okio.Okio;

/**
 * The signed-in user's avatar and nickname. The avatar is taken from the album or the camera,
 * cropped square and uploaded; the nickname is edited in a dialog. Each saved change is posted as
 * UserInfoEvent.
 */
public class EditProfileActivity extends BaseActivity {

    SimpleDraweeView sdvAvatar;
    TextView tvNickname;
    PictureSelector pictureSelector;
    LoginService loginService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setPageTitle(R.string.edit_profile);
        sdvAvatar = findViewById(R.id.sdv_avatar);
        tvNickname = findViewById(R.id.tv_nickname);
        // One LoginService serves both the nickname request and the avatar request.
        loginService = ApiClient.create(LoginService.class);
        // The selector's results come back through this activity's onActivityResult, which
        // forwards them.
        pictureSelector = new PictureSelector(this);
        pictureSelector.listener = this::uploadAvatar;
        findViewById(R.id.item_avatar).setOnClickListener(v -> showImageSourceDialog());
        findViewById(R.id.item_nickname).setOnClickListener(v -> showNicknameDialog());
        // Draws what UserManager holds at once; this screen does not fetch the user.
        showUser();
    }

    private void showUser() {
        UserInfo user = UserManager.getInstance().user;
        sdvAvatar.setImageURI(user.getAvatarUrl());
        tvNickname.setText(user.getNickName());
    }

    private void showImageSourceDialog() {
        UploadImageDialog dialog = UploadImageDialog.create(this);
        dialog.listener = new UploadImageDialog.OnImageSourceListener() {
            @Override
            public void onSelectAlbum() {
                pictureSelector.pickFromGallery();
            }

            @Override
            public void onTakePhoto() {
                pictureSelector.takePhoto();
            }
        };
        dialog.show();
    }

    private void showNicknameDialog() {
        EditTextDialogFragment dialog = new EditTextDialogFragment();
        dialog.nickname = UserManager.getInstance().user.getNickName();
        // The edited nickname is sent as it is; the screen changes only after the server answers,
        // in save.
        dialog.editListener = nickname -> save(loginService.updateNickname(nickname));
        dialog.show(getSupportFragmentManager(), "nickname");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        pictureSelector.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadAvatar(String path) {
        // fromCallable waits until subscription to read the file, so with subscribeOn(io) in save
        // the reading and encoding happen off the main thread. NO_WRAP gives a single line with no
        // line breaks. A read failure ends the chain in onError, which shows its message.
        save(Observable.fromCallable(() -> Base64.encodeToString(Okio.buffer(Okio.source(new File(path))).readByteArray(), Base64.NO_WRAP))
                .flatMap(loginService::uploadAvatar));
    }

    /**
     * Sends the change; the user in the answer is saved and shown.
     */
    private void save(Observable<JSONObject> request) {
        // Subscribing on io covers both the encoding step and the network call; observing on the
        // main thread lets onSuccess touch the views.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The cached user is replaced before the event is posted, so subscribers
                        // that read UserManager see the new values.
                        UserManager.getInstance().saveUserInfo(JsonParser.parseObject(json.optJSONObject("user"), UserInfo.class));
                        EventBus.getDefault().post(new UserInfoEvent());
                        showUser();
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        // Failures only show a message; the screen keeps showing the user it had.
                        showToast(e.getMessage());
                    }
                });
    }
}
