/*
 * Overrides the display density so that layouts size as if the screen were the 1920×1080 design.
 * On the first call it scales a base of 2 by the smaller of the long-side/1920 and short-side/1080
 * ratios, writes that density and its font-scaled value into the given metrics, and caches both in
 * static fields. Later calls only copy the cached pair back and return false, whatever the screen
 * or configuration is then.
 */
package com.tencent.qqmusictv.player.ui;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * 调整DisplayMetrics中的density 相当于强制UI是在1920×1080环境下进行渲染
 */
public final class ViewCompat {

    /**
     * Zero means not yet computed. The cache is process-wide, so later rotations or font-scale
     * changes reuse the first values.
     */
    private static float cachedDensity;
    private static float cachedScaledDensity;

    /**
     * 将UI的aspect尺寸钉在1920×1080的环境下，通俗来说让UI始终按照1920×1080分辨率下进行布局
     */
    public static boolean adjustDensity(DisplayMetrics displayMetrics,
            Configuration configuration) {

        float screenW = displayMetrics.widthPixels;
        float screenH = displayMetrics.heightPixels;

        MLog.d("ViewCompat", "Width: " + screenW + " | Height: " + screenH + " | Density: "
                + displayMetrics.density);
        /*
         * 设计稿尺寸是1920×1080
         * 分别求出长边相对1920的系数和短边相对1080的系数，取最小值，再乘以系数2作为density。
         * density只计算一次，之后使用缓存的值。
         */
        float densityScale = 2f;

        boolean isHorizontalScreen = true;
        // 判断是否是横屏
        if (screenW > screenH) {
            isHorizontalScreen = true;
        } else {
            isHorizontalScreen = false;
        }

        // 返回值表示宽度是否为限制缩放的一边
        boolean isWidthLimited = false;

        if (cachedDensity == 0) {

            if (isHorizontalScreen) {
                // Example: 3840×2160 gives ratios 2.0 and 2.0, minScale 2.0, density 4.0, and
                // width counts as limiting. 2560×1080 gives 1.333 and 1.0, so density is 2.0 and
                // width is not limiting.
                float screenWSCale = screenW / 1920;
                float screenHScale = screenH / 1080;
                float minScale = Math.min(screenWSCale, screenHScale);

                // The tolerance guards the float comparison. A tie between the two ratios counts
                // as width-limited.
                if (Math.abs(screenWSCale - minScale) < 0.0001) {
                    isWidthLimited = true;
                }
                densityScale *= minScale;

            } else {
                // In portrait the height is measured against 1920 and the width against 1080.
                // Example: 1080×1920 gives both ratios 1.0 and density 2.0.
                float screenWSCale = screenH / 1920;
                float screenHScale = screenW / 1080;
                float minScale = Math.min(screenWSCale, screenHScale);

                if (Math.abs(screenWSCale - minScale) > 0.0001) {
                    isWidthLimited = true;
                }
                densityScale *= minScale;

            }

            displayMetrics.density = densityScale;
            // Example: density 2.0 with fontScale 1.15 gives a scaledDensity of 2.3.
            displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;

            cachedDensity = densityScale;
            cachedScaledDensity = displayMetrics.scaledDensity;

            return isWidthLimited;

        } else {
            displayMetrics.density = cachedDensity;
            displayMetrics.scaledDensity = cachedScaledDensity;
        }
        return false;
    }

}
