/*
 * Stand-in for ShareSDK (the share and sign-in SDK, not served by a registry): hands out one
 * Platform per name. Tests set the account a platform signs in with.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();
    /** platform name -> {user id, token, nickname} */
    static final Map<String, String[]> accounts = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /** The account the platform signs in with; null removes it, so sign-in is cancelled. */
    public static synchronized void setAccount(String name, String userId, String token, String nickname) {
        if (userId == null) {
            accounts.remove(name);
        } else {
            accounts.put(name, new String[]{userId, token, nickname});
        }
    }
}
