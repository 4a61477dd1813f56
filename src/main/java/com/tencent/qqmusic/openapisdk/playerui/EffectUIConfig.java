/*
 * Converts dp sizes and opacity values for player effects, and caches the screen size and density
 * they depend on. The values live in static fields that start at sentinels (-1) and are filled
 * lazily: a getter that sees its sentinel calls initScreenSize, which reads the display through
 * the Context given to setContext. setContext must therefore come first; until then the getters
 * keep returning -1. Every public method except getDesignWidth first checks a SwordSwitches bit,
 * and if SwordProxy reports support, it returns the proxy's result in place of its own body.
 */
package com.tencent.qqmusic.openapisdk.playerui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class EffectUIConfig {

    /**
     * Cached sizes are stored in landscape form by updateScreenSize; -1 means not read yet.
     */
    private static int screenWidth = -1;

    private static int screenHeight = -1;

    private static float density = -1.0f;

    private static Context appContext;

    /**
     * Set from height and density in updateScreenSize; Integer.MIN_VALUE until then.
     */
    private static int rowCount = Integer.MIN_VALUE;

    /** Width (px) the effect layouts are designed for; sizes scale by the real width over it. */
    private static final int DESIGN_WIDTH = 1280;

    public static int getDesignWidth() {
        return DESIGN_WIDTH;
    }

    // dp -> px
    public static float dpToPx(float value) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[53] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, null, 67626);
            if (result.isSupported) {
                return (float) result.result;
            }
        }
        // Adding 0.5 makes a later truncation round to nearest: 10 dp at density 2.75 gives 28.0.
        // If no context was set, density stays -1 and the result is 0.5 - value.
        return value * getDensity() + 0.5f;
    }

    public static int colorWithOpacity(double opa, int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[54] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{opa, color}, null, 67633);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // The cast truncates, so opa 0.5 gives alpha 127; an opa outside 0..1 is clamped later by
        // makeColor.
        return makeColor((int) (opa * 255), color);
    }

    public static int makeColor(int alpha, int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[53] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{alpha, color}, null, 67628);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // Alpha is clamped to 0..255 and placed in the top byte, and the low 24 bits of color keep
        // the RGB. For example, alpha 300 with 0x80123456 gives 0xFF123456.
        return ((Math.min(0xff, Math.max(0, alpha))) << 24) + (color & 0x00ffffff);
    }

    public static float getDensity() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[50] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 67605);
            if (result.isSupported) {
                return (float) result.result;
            }
        }
        // -1 marks an unread density; initScreenSize fills it only if screenHeight is also still
        // -1.
        if (density == -1.0f) {
            initScreenSize();
        }
        return density;
    }

    public static int getScreenHeight() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[51] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 67609);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        if (screenHeight == -1) {
            initScreenSize();
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[50] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 67608);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        if (screenWidth == -1) {
            initScreenSize();
        }
        return screenWidth;
    }

    public static void setContext(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[49] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 67596);
            if (result.isSupported) {
                return;
            }
        }
        // The context is stored as given and the cached sizes are not reset, so call
        // updateScreenSize(true) to read them again.
        appContext = context;
    }

    public static synchronized void initScreenSize() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[49] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 67597);
            if (result.isSupported) {
                return;
            }
        }
        // must is false, so the display is read only once, while screenHeight is still -1.
        updateScreenSize(false);
    }

    public static synchronized void updateScreenSize(boolean must) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[49] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(must, null, 67598);
            if (result.isSupported) {
                return;
            }
        }
        // must forces a reread even when values are cached; with no context nothing is read and
        // the sentinels remain.
        if (screenHeight == -1 || must) {
            if (appContext != null) {
                try {
                    WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics display = appContext.getResources().getDisplayMetrics();
                    screenWidth = display.widthPixels;
                    screenHeight = display.heightPixels;
                    Configuration con = appContext.getResources().getConfiguration();
                    // Portrait swaps width and height by add and subtract, so 1080x2340 becomes
                    // width 2340, height 1080.
                    if (con.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        screenWidth = screenWidth + screenHeight;
                        screenHeight = screenWidth - screenHeight;
                        screenWidth = screenWidth - screenHeight;
                    }
                    if (con.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Landscape swaps only when the width is still the smaller side.
                        if (screenWidth < screenHeight) {
                            int temp = screenWidth;
                            screenWidth = screenHeight;
                            screenHeight = temp;
                            PlayerEffectLog.info("PlayerUIConfig", "reset screen size: widthPixels : " + screenWidth + " heightPixels: " + screenHeight + " density: " + density + ", orientation: " + con.orientation);
                        }
                    }
                    DisplayMetrics newDm = new DisplayMetrics();
                    // Density comes from the default display's metrics, not from the resource
                    // metrics used for the sizes.
                    wm.getDefaultDisplay().getMetrics(newDm);
                    density = newDm.density;
                    // For example, height 1080 at density 3 gives 5400 / 36 = 150.
                    rowCount = (int) (screenHeight * 5 / (density * 12));
                    PlayerEffectLog.info("PlayerUIConfig", "screen size: widthPixels : " + screenWidth + " heightPixels: " + screenHeight + " density: " + density);
                } catch (Exception e) {
                    // A failure is only logged; fields set before it keep their new values and the
                    // others stay as they were.
                    PlayerEffectLog.info("PlayerUIConfig", "setWidthAndHeightAndDensity error:" + e.getMessage());
                }
            }
        }
    }
}
