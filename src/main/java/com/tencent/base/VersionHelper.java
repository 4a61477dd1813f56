package com.tencent.base;

import com.tencent.qqmusiccommon.appConfig.QQMusicConfig;

/**
 * Which kind of build this is, as the app's config says.
 */
public final class VersionHelper {

    private VersionHelper() {
    }

    public static boolean isGrayVersion() {
        return QQMusicConfig.isGrayVersion();
    }
}
