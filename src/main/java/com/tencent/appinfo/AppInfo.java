package com.tencent.appinfo;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.common.util.Util;

/**
 * The app's version as the pad's pages and requests name it.
 */
public final class AppInfo {

    /** The version code requests carry. */
    public static final int APP_VERSION = QQMusicConfig.getVersionCode();

    private AppInfo() {
    }

    public static String getVersionName() {
        return Util.getVersionName(UtilContext.getApp());
    }

    /** Whether this is a gray (beta) build. */
    public static boolean isBeta() {
        return com.tencent.qqmusiccommon.appConfig.QQMusicConfig.isGrayVersion();
    }
}
