/*
 * Caches screen width, height, density and a derived unitSize in static fields, filled lazily by
 * refreshScreenSize from the Context stored through setContext. A value of -1 marks a size not yet
 * measured, so the getters call init until a measurement succeeds. Until setContext has given a
 * non-null context the getters return -1, because refreshScreenSize does nothing without one. init
 * and refreshScreenSize are synchronized on the class; the getters read the fields without that
 * lock.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class PlayerUIConfig {
    private static Context context;
    private static float density = -1.0f;
    private static int screenHeight = -1;
    private static int screenWidth = -1;
    private static int unitSize = Integer.MIN_VALUE;

    public static int getScreenHeight() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[968] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 63746);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        // Only height is checked, even in getScreenWidth's twin below, because one refresh sets
        // both.
        if (screenHeight == -1) {
            init();
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[968] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 63745);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        if (screenWidth == -1) {
            init();
        }
        return screenWidth;
    }

    public static boolean isLandscape() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[971] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 63770);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        return getScreenHeight() > getScreenWidth();
    }

    public static void setContext(Context context2) {
        byte[] bArr = SwordSwitches.switches6;
        // The context is stored unless the switch bit is set and the proxy reports the call
        // supported.
        if (bArr == null || ((bArr[966] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(context2, null, 63731).isSupported) {
            context = context2;
        }
    }

    public static synchronized void init() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr == null || ((bArr[966] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, null, 63732).isSupported) {
            refreshScreenSize(false);
        }
    }

    public static synchronized void refreshScreenSize(boolean forceRefresh) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr == null || ((bArr[966] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(forceRefresh, null, 63733).isSupported) {
            // After a successful first measurement, sizes change only when forceRefresh is true.
            if (screenHeight == -1 || forceRefresh) {
                if (context != null) {
                    try {
                        WindowManager systemService = (WindowManager) context.getSystemService("window");
                        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                        screenWidth = displayMetrics.widthPixels;
                        screenHeight = displayMetrics.heightPixels;
                        Configuration configuration = context.getResources().getConfiguration();
                        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; in portrait the
                        // width is made the smaller side.
                        if (configuration.orientation == 1) {
                            int i = screenWidth;
                            int i2 = screenHeight;
                            if (i > i2) {
                                // swap width and height without a temporary
                                int i3 = i + i2;
                                // With width 2340 and height 1080: sum 3420, height becomes
                                // 3420-1080=2340, width becomes 3420-2340=1080.
                                screenHeight = i3 - i2;
                                screenWidth = i3 - screenHeight;
                                // density is logged before it is updated below, so the first
                                // refresh logs -1.0.
                                MLog.i("PlayerUIConfig", "reset1 screen size: widthPixels : " + screenWidth + " heightPixels: " + screenHeight + " density: " + density + ", orientation: " + configuration.orientation);
                            }
                        }
                        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; here the width is
                        // made the larger side.
                        if (configuration.orientation == 2) {
                            int i5 = screenWidth;
                            int i6 = screenHeight;
                            if (i5 < i6) {
                                screenWidth = i6;
                                screenHeight = i5;
                                MLog.i("PlayerUIConfig", "reset2 screen size: widthPixels : " + screenWidth + " heightPixels: " + screenHeight + " density: " + density + ", orientation: " + configuration.orientation);
                            }
                        }
                        DisplayMetrics displayMetrics2 = new DisplayMetrics();
                        // Density comes from the default display of the WindowManager, not from
                        // the resource metrics used for width and height.
                        systemService.getDefaultDisplay().getMetrics(displayMetrics2);
                        float f = displayMetrics2.density;
                        density = f;
                        // unitSize = height*5/(density*12), truncated to int: height 2340 at
                        // density 3.0 gives 11700/36 = 325.
                        unitSize = (int) (((float) (screenHeight * 5)) / (f * 12.0f));
                        MLog.i("PlayerUIConfig", "screen size: widthPixels : " + screenWidth + " heightPixels: " + screenHeight + " density: " + density);
                    } catch (Exception e) {
                        MLog.e("PlayerUIConfig", "setWidthAndHeightAndDensity error:" + e.getMessage());
                    }
                }
            }
        }
    }
}
