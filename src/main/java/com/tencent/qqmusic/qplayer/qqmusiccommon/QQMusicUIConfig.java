/*
 * Caches screen width, height and density in static fields, filled lazily from the Android context
 * passed to setAppContext. The getters call init on first use, and refreshScreenSize(true)
 * re-reads the values, for instance after a rotation.
 */
package com.tencent.qqmusic.qplayer.qqmusiccommon;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * 屏幕宽高与密度配置
 */

public final class QQMusicUIConfig {

    /**
     * -1 marks a value that has not been read. Values stay -1 if no context was set or if reading
     * the metrics threw.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    private static float screenDensity = -1;
    private static Context appContext;

    public static int getScreenHeight() {
        if (screenHeight == -1) {
            init();
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        if (screenWidth == -1) {
            init();
        }
        return screenWidth;
    }


    public static void setAppContext(Context ctx) {
        appContext = ctx;
    }


    private static int gridColumns = Integer.MIN_VALUE;

    public synchronized static void init() {
        refreshScreenSize(false);
    }


    /**
     * Without force, only the first call that has a context reads the metrics; screenHeight alone
     * decides whether they were already read.
     */
    public synchronized static void refreshScreenSize(boolean force) {
        if (screenHeight == -1 || force) {
            if (appContext != null) {
                try {
                    WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
                    screenWidth = dm.widthPixels;
                    screenHeight = dm.heightPixels;

                    if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // 竖屏时交换宽高
                        screenWidth = screenWidth + screenHeight - (screenHeight = screenWidth);
                    }
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    screenDensity = metrics.density;

                    // An integer product is divided by a float and then truncated: height 1080 and
                    // density 2.75 give 5400/33 ≈ 163.6, so 163.
                    gridColumns = (int)(screenHeight * 5 / (screenDensity * 12));

                    MLog.i(
                            "QQMusicUIConfig",
                            "screen size: widthPixels : " + screenWidth + " heightPixels: " + screenHeight + " density: "
                                    + screenDensity
                    );
                } catch (Exception ex) {
                    MLog.e("QQMusicUIConfig", "setWidthAndHeightAndDensity error:" + ex.getMessage());
                }

            }
        }
    }
}
