/*
 * Stand-in for ShareSDK's WechatMoments platform: its name, under which ShareSDK.getPlatform hands it out.
 */
package cn.sharesdk.wechat.moments;

public final class WechatMoments {

    public static final String NAME = "WechatMoments";
}
