package com.tencent.base;

import android.os.Build;

import com.tencent.config.QQMusicConfig;

/**
 * The app's version and the device's model, as the pad's pages and request bodies read them.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static int getVersionCode() {
        return QQMusicConfig.getVersionCode();
    }

    /** The device's model name. */
    public static String getMachineType() {
        return Build.MODEL;
    }
}
