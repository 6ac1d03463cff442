/*
 * Stand-in for ShareSDK's PlatformDb: what a platform keeps after the user signed in.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;
    String token = "";
    String userId = "";

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** Spelled as the SDK spells it. */
    public String getPlatformNname() {
        return platformName;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
