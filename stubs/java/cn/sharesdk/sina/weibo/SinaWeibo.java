/*
 * Stand-in for ShareSDK's SinaWeibo platform: its name, under which ShareSDK.getPlatform hands it out.
 */
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
