package com.tencent.qqmusiccommon.appconfig;

/**
 * The screen's width and density as the pad's pages read them (AppConfig4's).
 */
public final class ScreenConfig {

    private ScreenConfig() {
    }

    public static int getScreenWidth() {
        return AppConfig4.getScreenWidth();
    }

    public static float getDensity() {
        return AppConfig4.getDensity();
    }
}
