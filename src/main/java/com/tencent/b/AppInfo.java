package com.tencent.b;

import com.tencent.config.QQMusicConfig;

/**
 * The app's version code as the pad's JavaScript bridge reports it.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static int getVersionCode() {
        return QQMusicConfig.getVersionCode();
    }
}
