package com.tencent.qqmusiccommon.config;

import com.tencent.qqmusiccommon.appconfig.ChannelUtil;

/**
 * The channel the app was released through (ChannelUtil's), under the name the pad's more view
 * imports.
 */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    public static String getChannelId() {
        return ChannelUtil.getChannelId();
    }
}
