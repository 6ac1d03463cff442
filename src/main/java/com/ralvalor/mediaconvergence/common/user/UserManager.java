package com.ralvalor.mediaconvergence.common.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvalor.framework.preference.PreferenceHelper;
import com.ralvalor.mediaconvergence.bean.UserInfo;
import com.ralvalor.mediaconvergence.common.util.AppContext;

/**
 * The signed-in user, kept in the "Setting" preferences. Before login it holds a guest (uid 0).
 */
public final class UserManager {

    private static final String KEY_USER = "user";
    private static UserManager instance;

    public UserInfo user;

    private UserManager() {
        String saved = PreferenceHelper.getInstance(AppContext.getContext(), "Setting").getString(KEY_USER, null);
        user = TextUtils.isEmpty(saved) ? new UserInfo() : new Gson().fromJson(saved, UserInfo.class);
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(user.getToken());
    }

    /**
     * Keeps the token of the current session when the server's copy of the user carries none.
     */
    public void saveUserInfo(UserInfo info) {
        if (TextUtils.isEmpty(info.getToken())) {
            info.setToken(user.getToken());
        }
        user = info;
        PreferenceHelper.getInstance(AppContext.getContext(), "Setting").putString(KEY_USER, new Gson().toJson(info));
    }

    /**
     * Back to a guest: the saved user is replaced by an empty one.
     */
    public void logout() {
        user = new UserInfo();
        PreferenceHelper.getInstance(AppContext.getContext(), "Setting").putString(KEY_USER, new Gson().toJson(user));
    }
}
