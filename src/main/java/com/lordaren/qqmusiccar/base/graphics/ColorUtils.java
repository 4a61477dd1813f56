package com.lordaren.qqmusiccar.base.graphics;

/**
 * Color helpers of the skin library.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Returns color with its alpha replaced by alpha (0..255, clamped).
     */
    public static int setAlpha(int color, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        return (color & 0x00FFFFFF) | (a << 24);
    }

    public static int withAlpha(int color, int alpha) {
        return setAlpha(color, alpha);
    }
}
