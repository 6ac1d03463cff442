/*
 * Stand-in for ShareSDK's Platform: one sign-in platform. showUser completes only for the account
 * a test set with ShareSDK.setAccount; otherwise the user is taken to have cancelled. share posts
 * the content: the platform keeps what it was given in shares and reports complete.
 */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

    public static final int ACTION_SHARE = 9;

    /** What a share carries: title, text, image, link and the kind of content (4 a web page). */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(values);
        }
    }

    /** Everything shared to this platform, oldest first. */
    public final List<HashMap<String, Object>> shares = new ArrayList<>();

    public void share(ShareParams params) {
        HashMap<String, Object> shared = params.toMap();
        shares.add(shared);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, shared);
        }
    }
}
