/*
 * Stand-in for ShareSDK's Wechat platform: its name, under which ShareSDK.getPlatform hands it out.
 */
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";
}
