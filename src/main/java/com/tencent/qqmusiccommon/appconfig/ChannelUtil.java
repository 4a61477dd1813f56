package com.tencent.qqmusiccommon.appconfig;

import com.tencent.config.ChannelConfig;

/**
 * The channel the app was released through, as the pad's pages and request bodies name it: the
 * channel id that ChannelConfig loaded for this install.
 */
public final class ChannelUtil {

    private ChannelUtil() {
    }

    public static String getChannelId() {
        return ChannelConfig.getChannelId();
    }

    public static String getChannel() {
        return getChannelId();
    }

    /** The channel of the install the request comes from (the app keeps one channel id). */
    public static String getOrigId() {
        return getChannelId();
    }
}
