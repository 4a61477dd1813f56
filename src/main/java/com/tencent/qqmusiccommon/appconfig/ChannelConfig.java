package com.tencent.qqmusiccommon.appconfig;

/**
 * The channel the app was released through (ChannelUtil's), under the name the pad's about page
 * imports.
 */
public final class ChannelConfig {

    private ChannelConfig() {
    }

    public static String getChannelId() {
        return ChannelUtil.getChannelId();
    }
}
