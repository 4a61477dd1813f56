package com.tencent.qqmusic.innovation.common.util;

import android.util.DisplayMetrics;

/** Size of the screen in pixels, as the app's resources report it for the current orientation. */
public class ScreenUtils {

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    private static DisplayMetrics getMetrics() {
        return UtilContext.getApp().getResources().getDisplayMetrics();
    }
}
