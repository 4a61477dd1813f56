/*
 * Keeps process-wide screen metrics (pixel size, density, scaled density, diagonal size, status
 * and navigation bar heights and content-area size) in static fields that start at -1. Each public
 * method first tests one bit of SwordSwitches.switches4, and when that bit is set and SwordProxy
 * reports isSupported, the proxy's result or action replaces the local code. Getters fill their
 * fields lazily through ensureScreenInfo, then refreshScreenInfo, then updateScreenMetrics, which
 * reads from the context stored by initContext, so initContext must run first or the values stay
 * at -1. Content sizes prefer the FeatureUtils viewport, then the sizes given to
 * setAvailableHeight/Width, then the screen size.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.MainThread;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ActivityUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.utils.FeatureUtils;
import com.tencent.qqmusiccar.utils.Util4Car;
import com.tencent.qqmusiccar.v2.activity.ViewportSize;
import com.tencent.qqmusiccar.v2.utils.DensityUtils;
import com.lordaren.qqmusiccar.design.DensityProxy;
import com.lordaren.qqmusiccar.design.IDensityProxy;

import kotlin.Pair;

/**
 * All members are static, so every caller shares one set of cached values; the MODE constants
 * classify the content area by its width/height ratio.
 */
@SuppressWarnings("unused")
public final class QQMusicUIConfig {

    /** Screen shape of the content area (by width / height ratio): landscape. */
    public static final int MODE_L = 0;
    /** Portrait (ratio up to 1). */
    public static final int MODE_P = 1;
    /** Near-square small screen. */
    public static final int MODE_SQUARE = 2;
    /** Very wide landscape. */
    public static final int MODE_GRAND_LAND = 3;



    public static float getDensity() {
        byte[] switches = SwordSwitches.switches4;
        // The bit test runs first so that, when the switch is on and the proxy handles the call,
        // the cached field is never read or filled.
        if (switches != null && ((switches[57] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34064);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        // -1 means not yet measured; if appContext is still null the fill does nothing and -1 is
        // returned.
        if (density == -1.0f) {
            ensureScreenInfo();
        }
        return density;
    }

    public static int getScreenHeight() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[58] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34069);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (screenHeight == -1) {
            ensureScreenInfo();
        }
        return screenHeight;
    }


    /**
     * Cached pixel height; -1 means not measured, so the next call measures again.
     */
    private static int navigationBarHeight = -1;

    /**
     * Returns the cache unless it is -1 or forceRefresh is set; otherwise reads the bottom
     * navigation-bar inset of the activity's decor view and falls back to the system dimen
     * resource. Example: an inset bottom of 96 is stored and returned as 96 until a forced
     * refresh.
     */
    @MainThread
    public static int getNavigationBarHeight(Activity context, boolean forceRefresh) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[60] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, Boolean.valueOf(forceRefresh)}, null, 34083);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (navigationBarHeight != -1 && !forceRefresh) {
            return navigationBarHeight;
        }

        // With no activity nothing can be measured, so the old value is returned, which is -1 if
        // nothing was ever stored.
        if (context == null) {
            return navigationBarHeight;
        }

        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View view = context.getWindow().getDecorView();

            final WindowInsets rootWindowInsets = view.getRootWindowInsets();
            if (rootWindowInsets != null) {
                final Insets insets = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets, view).getInsets(WindowInsetsCompat.Type.navigationBars());
                // An Insets.NONE result leaves height at 0, which counts as a real measurement and
                // skips the resource fallback.
                if (insets != Insets.NONE) {
                    height = insets.bottom;
                }
            } else {
                // -1 marks that insets could not be read (view not attached yet), which sends
                // control to the resource lookup below.
                height = -1;
            }
        } else {
            height = -1;
        }

        if (height < 0) {
            Resources resources = context.getResources();
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (identifier > 0) {
                height = resources.getDimensionPixelSize(identifier);
                MLog.i(QQMusicUIConfig.class.getSimpleName(), "[Screen Size]: navigationBar height: " + navigationBarHeight);
            }
        }
        if (height >= 0 && height != navigationBarHeight) {
            MLog.i(QQMusicUIConfig.class.getSimpleName(), "getNavigationBarHeight height changed " + height);
        }
        // If the resource lookup also fails, -1 is stored, so the value is not cached and a later
        // call retries.
        navigationBarHeight = height;
        MLog.i(QQMusicUIConfig.class.getSimpleName(), "getNavigationBarHeight height init " + navigationBarHeight);
        return navigationBarHeight;
    }

    /**
     * Text scale factor from the display metrics, filled lazily the same way as the density.
     */
    public static float getScaledDensity() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[58] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34066);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        if (scaledDensity == -1.0f) {
            ensureScreenInfo();
        }
        return scaledDensity;
    }

    /*
     * 屏幕对角线尺寸（英寸）。
     */
    public static double getDiagonalInches() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[57] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34061);
            if (result.isSupported) {
                return ((Double) result.result).doubleValue();
            }
        }
        // Unlike the other getters this does not fill lazily; it stays -1 until
        // updateScreenMetrics has run once.
        return diagonalInches;
    }

    /**
     * @return 当前的可绘制区域的高度
     */
    public static int getContentHeight() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[58] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34071);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // A viewport from FeatureUtils takes priority over every stored size.
        ViewportSize viewport = FeatureUtils.getViewport();
        if (viewport != null) {
            return viewport.getHeight();
        }

        // availableHeight is at or below 0 when it was never set or insets consumed it all, so the
        // full screen height is used.
        int height = availableHeight;
        if (height <= 0) {
            height = getScreenHeight();
        }
        // The status bar is subtracted only in car state or with translucent bars. Example:
        // available 720, status bar 70 and translucent bars gives 650.
        return (!FeatureUtils.probeCarState() && !FeatureUtils.INSTANCE.isTranslucentBars()) ? height : height - getStatusBarHeight();
    }

    /**
     * @return 当前的可绘制区域的宽度
     */
    public static int getContentWidth() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[59] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34074);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Width never has the status bar subtracted; it uses the viewport, then availableWidth if
        // positive, then the screen width.
        ViewportSize viewport = FeatureUtils.getViewport();
        if (viewport != null) {
            return viewport.getWidth();
        }
        return availableWidth <= 0 ? getScreenWidth() : availableWidth;
    }

    /**
     * Pixel height from readSystemStatusBarHeight; -1 means it has not been read yet.
     */
    private static int statusBarHeight = -1;

    /**
     * The measurement always runs first when the field is -1, even when a channel check below then
     * returns a fixed value instead of it.
     */
    public static int getStatusBarHeight() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[59] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34080);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (statusBarHeight == -1) {
            readSystemStatusBarHeight(MusicApplication.getApp().getResources());
        }

        // The channel checks run in this order and the first match wins, so a device passing this
        // test gets 0 whatever the later checks say.
        if (Util4Car.isChannel10049409() && !Util4Car.isNezhaEp37Custom()) {
            return 0;
        }

        if (Util4Car.isChannel10049421()) {
            return 70;
        }

        if (Util4Car.isChannel10049420()) {
            return 166;
        }

        if (Util4Car.isChannel10049419()) {
            return 115;
        }

        return statusBarHeight;
    }

    /**
     * Scale set through setCustomScale; -1 means unset and the density is used.
     */
    private static float customScale = -1.0f;

    /**
     * Falls back from customScale to the density, and any result of 0 or below becomes 4.0.
     * Example: unset scale with density 1.5 gives 1.5; unset scale before initContext gives
     * density -1, so 4.0.
     */
    public static float getCustomScale() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[57] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34062);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        float scale = customScale;
        if (scale == -1.0f) {
            scale = getDensity();
        }
        return scale <= 0.0f ? 4.0f : scale;
    }

    public static int getScreenWidth() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[58] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34068);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Same lazy fill as the height; both come from one updateScreenMetrics pass.
        if (screenWidth == -1) {
            ensureScreenInfo();
        }
        return screenWidth;
    }

    private static int screenWidth = -1;
    private static int screenHeight = -1;

    /**
     * Sizes given to the setters with the FeatureUtils inset rect already subtracted; -1 until a
     * setter runs.
     */
    private static int availableWidth = -1;
    private static int availableHeight = -1;
    /**
     * Set in updateScreenMetrics as screenHeight*5/(density*12), truncated; example 720 px at
     * density 1.5 gives 3600/18 = 200.
     */
    private static int sizeUnit = Integer.MIN_VALUE;
    private static float density = -1.0f;
    private static int densityDpi = -1;
    private static float scaledDensity = -1.0f;
    private static double diagonalInches = -1;

    /**
     * Writes the static field rather than returning a value: top-activity status-bar insets on API
     * 23+, then the system dimen resource if still negative, then a reflective lookup if still 0
     * or below. A value stored earlier is kept when the insets step yields nothing.
     */
    public static void readSystemStatusBarHeight(Resources resources) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[60] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(resources, null, 34081);
            if (result.isSupported) {
                return;
            }
        }
        MLog.i(QQMusicUIConfig.class.getSimpleName(), "getSystemStatusBarHeight");

        try {
            final Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final View view = topActivity.getWindow().getDecorView();
                final WindowInsets rootWindowInsets = view.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    final Insets insets = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets, view).getInsets(WindowInsetsCompat.Type.statusBars());
                    // Insets.NONE leaves the field unchanged, so it is still -1 on a first read
                    // and the next step runs.
                    if (insets != Insets.NONE) {
                        statusBarHeight = insets.top;
                    }
                }
            }

            MLog.i(QQMusicUIConfig.class.getSimpleName(), "first StatusBarHeight: " + statusBarHeight);

            if (statusBarHeight < 0) {
                int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
                // 根据资源ID获取响应的尺寸值
                if (identifier > 0) {
                    statusBarHeight = resources.getDimensionPixelSize(identifier);
                }
            }
            // A status-bar inset of exactly 0 skips the resource step above but still reaches this
            // reflective step.
            if (statusBarHeight <= 0) {
                // The field on the internal dimen class holds a resource id, which is turned into
                // text and parsed back to an int before being looked up in resources.
                final Class<?> clazz = Class.forName("com.android.internal.R$dimen");// "com.android.internal.R$dimen"为固定路径
                final Object object = clazz.newInstance();
                String trim = clazz.getField("status_bar_height").get(object).toString();
                statusBarHeight = resources.getDimensionPixelSize(Integer.parseInt(trim));
            }
        } catch (Exception e) {
            MLog.e(QQMusicUIConfig.class.getSimpleName(), e);
            // Any failure stores 0, so getStatusBarHeight, which reads again only on -1, does not
            // retry.
            statusBarHeight = 0;
        }
        MLog.i(QQMusicUIConfig.class.getSimpleName(), "StatusBarHeight: " + statusBarHeight);
    }

    /**
     * Reports whether the current top activity is in multi-window mode; below API 24 or with no
     * top activity it is false.
     */
    public static boolean isMultiWindow() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[60] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34082);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        } else {
            final Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity == null) {
                return false;
            } else {
                return topActivity.isInMultiWindowMode();
            }
        }

    }

    /**
     * Set by initContext and read only by updateScreenMetrics; while it is null no metrics are
     * filled.
     */
    private static Context appContext;

    /**
     * Stores the context and installs a dp-to-px proxy that calls DensityUtils. The condition is
     * the reverse of the getters: local setup runs unless the switch is on and the proxy handles
     * the call, in which case neither step happens.
     */
    public static void initContext(Context context) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || (switches[57] & 1) <= 0 || !SwordProxy.proxyOneArg(context, null, 34057).isSupported) {
            appContext = context;

            DensityProxy.setProxy(new IDensityProxy() {
                @Override
                public final int dpToPx(float dp) {
                    byte[] switches = SwordSwitches.switches4;
                    if (switches != null && ((switches[98] >> 6) & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(Float.valueOf(dp), this, 34391);
                        if (result.isSupported) {
                            return ((Integer) result.result).intValue();
                        }
                    }
                    // The proxy's own switch can replace the conversion per call; otherwise
                    // DensityUtils does it.
                    return DensityUtils.instance.dpToPx(dp);
                }
            });
        }
    }

    /**
     * Subtracts the top and bottom insets from the given height, and a missing inset rect counts
     * as zero. Example: 1080 with top 40 and bottom 60 stores 980.
     */
    public static void setAvailableHeight(int height) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[58] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(height), null, 34070);
            if (result.isSupported) {
                return;
            }
        }
        Rect insetRect = FeatureUtils.getInsetRect();
        if (insetRect == null) {
            insetRect = new Rect();
        }
        availableHeight = (height - insetRect.top) - insetRect.bottom;
    }

    /**
     * Same as the height setter, using the left and right insets.
     */
    public static void setAvailableWidth(int width) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[59] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(width), null, 34073);
            if (result.isSupported) {
                return;
            }
        }
        Rect insetRect = FeatureUtils.getInsetRect();
        if (insetRect == null) {
            insetRect = new Rect();
        }
        availableWidth = (width - insetRect.left) - insetRect.right;
    }

    /**
     * Passing -1 restores the density fallback; any other value at or below 0 makes getCustomScale
     * return 4.0.
     */
    public static void setCustomScale(float scale) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[57] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Float.valueOf(scale), null, 34063);
            if (result.isSupported) {
                return;
            }
        }
        customScale = scale;
    }

    public class NavigationBarUtils {
    }

    /**
     * Synchronized on the class like the two methods below, so concurrent lazy fills run one at a
     * time; nothing is reread once screenHeight is set.
     */
    public static synchronized void ensureScreenInfo() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[57] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, null, 34058).isSupported) {
            refreshScreenInfo(false);
        }
    }

    /**
     * forceRefresh rereads the metrics even when they are already filled, for example after a
     * configuration change.
     */
    public static synchronized void refreshScreenInfo(boolean forceRefresh) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[57] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(forceRefresh), null, 34059).isSupported) {
            updateScreenMetrics(forceRefresh, null, null);
        }
    }

    /**
     * Runs only when screenHeight is still -1 or forceRefresh is set, and only with appContext
     * present; null metrics or configuration arguments are taken from the app resources.
     */
    public static synchronized void updateScreenMetrics(boolean forceRefresh, DisplayMetrics displayMetrics, Configuration configuration) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[57] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(forceRefresh), displayMetrics, configuration}, null, 34060).isSupported) {
            final int oldScreenHeight = screenHeight;
            if (oldScreenHeight == -1 || forceRefresh) {
                Context context = appContext;
                if (context != null) {
                    try {
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        if (displayMetrics == null) {
                            displayMetrics = appContext.getResources().getDisplayMetrics();
                        }
                        screenWidth = displayMetrics.widthPixels;
                        screenHeight = displayMetrics.heightPixels;

                        // Pixels divided by dots per inch give inches per side; example 1920x720
                        // at 160 dpi on both axes gives 12 and 4.5, so sqrt(144 + 20.25) ≈ 12.8.
                        diagonalInches = Math.sqrt(Math.pow(screenWidth / displayMetrics.xdpi, 2.0) + Math.pow(screenHeight / displayMetrics.ydpi, 2.0));

                        // 首次初始化时，用已知的屏幕尺寸校正宽高
                        if (oldScreenHeight == -1) {
                            for (final Pair<Integer, Integer> pair : DensityUtils.instance.getScreenSizes()) {
                                if (pair.getFirst().intValue() == screenWidth || pair.getSecond().intValue() == screenHeight) {
                                    screenWidth = pair.getFirst().intValue();
                                    screenHeight = pair.getSecond().intValue();
                                    break;
                                }
                            }
                        }

                        if (configuration == null) {
                            configuration = appContext.getResources().getConfiguration();
                        }

                        final int screenOrientation = configuration.orientation;

                        // Density values come from the default display through the WindowManager,
                        // not from the displayMetrics argument, which affects only the sizes.
                        DisplayMetrics dm = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(dm);
                        density = dm.density;
                        densityDpi = dm.densityDpi;
                        scaledDensity = dm.scaledDensity;
                        sizeUnit = (int) ((screenHeight * 5) / (density * 12));
                        MLog.i(QQMusicUIConfig.class.getSimpleName(), "screen size: widthPixels : " + screenWidth + " heightPixels: " + screenHeight + " density: " + density + "densityDpi:" + densityDpi + " scaledDensity: " + scaledDensity + ", orientation:" + screenOrientation);

                    } catch (Exception e) {
                        // Fields assigned before the failure keep their new values; screenHeight
                        // may already be set, which stops later lazy fills.
                        MLog.e(QQMusicUIConfig.class.getSimpleName(), "setWidthAndHeightAndDensity error:" + e.getMessage());
                    }
                }
            }
        }
    }
}
