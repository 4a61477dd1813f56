package com.tencent.qqmusiccommon.appconfig;

/**
 * The screen's width and density as the pad's pages read them (ScreenMetrics's).
 */
public final class ScreenConfig {

    private ScreenConfig() {
    }

    public static int getScreenWidth() {
        return ScreenMetrics.getScreenWidth();
    }

    public static float getDensity() {
        return ScreenMetrics.getDensity();
    }
}
