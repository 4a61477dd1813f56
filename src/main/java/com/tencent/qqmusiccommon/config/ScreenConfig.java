package com.tencent.qqmusiccommon.config;

import com.tencent.qqmusiccommon.appconfig.AppConfig4;

/**
 * The screen's width (AppConfig4's), under the name the pad's mine view imports.
 */
public final class ScreenConfig {

    private ScreenConfig() {
    }

    public static int getScreenWidth() {
        return AppConfig4.getScreenWidth();
    }
}
