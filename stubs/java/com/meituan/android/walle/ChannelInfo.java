/*
 * Stand-in for Walle's ChannelInfo (not served by a registry): a channel and its extra entries.
 */
package com.meituan.android.walle;

import java.util.Map;

public final class ChannelInfo {

    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }
}
