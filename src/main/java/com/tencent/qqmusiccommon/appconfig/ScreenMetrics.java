package com.tencent.qqmusiccommon.appconfig;

import com.tencent.qqmusic.innovation.common.util.ScreenUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;

/**
 * The screen's size and density as the pad views read them (in the current orientation).
 */
public class ScreenMetrics {

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static float getDensity() {
        return UtilContext.getApp().getResources().getDisplayMetrics().density;
    }

    /** The screen's width to its height. */
    public static double getScaleRatio() {
        return getScreenWidth() / (double) getScreenHeight();
    }
}
