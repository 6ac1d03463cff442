/*
 * Stand-in for ShareSDK's Platform: one sign-in platform. showUser completes only for the account
 * a test set with ShareSDK.setAccount; otherwise the user is taken to have cancelled.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * true: sign in through the web page instead of the platform's app. The stand-in has no app
     * to hand over to, so both ways sign in alike.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in and reads the user's profile; the result goes to the listener. */
    public void showUser(String account) {
        String[] signedIn = ShareSDK.accounts.get(name);
        if (signedIn == null) {
            if (listener != null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            }
            return;
        }
        db.userId = signedIn[0];
        db.token = signedIn[1];
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("nickname", signedIn[2]);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, profile);
        }
    }
}
