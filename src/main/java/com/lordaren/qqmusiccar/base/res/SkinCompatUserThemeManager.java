/*
 * Process-wide store of user-theme colors and drawables keyed by resource id, with a second pair
 * of maps that cache found values. Every method is synchronized on the single instance. A lookup
 * answers from the cache, else from the theme map, copying a hit into the cache. clearCaches
 * empties only the caches and leaves the theme values in place.
 */
package com.lordaren.qqmusiccar.base.res;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * Colors and drawables that the user theme sets for resource ids, over the skin's. Lookups are
 * cached; clearCaches drops the cached values when the skin changes.
 */
public final class SkinCompatUserThemeManager {

    private static final SkinCompatUserThemeManager INSTANCE = new SkinCompatUserThemeManager();

    private final SparseArray<ColorStateList> colors = new SparseArray<>();
    private final SparseArray<Drawable> drawables = new SparseArray<>();
    private final SparseArray<ColorStateList> colorCache = new SparseArray<>();
    private final SparseArray<Drawable> drawableCache = new SparseArray<>();

    private SkinCompatUserThemeManager() {
    }

    public static SkinCompatUserThemeManager get() {
        return INSTANCE;
    }

    public synchronized boolean isColorEmpty() {
        return colors.size() == 0;
    }

    public synchronized boolean isDrawableEmpty() {
        return drawables.size() == 0;
    }

    public synchronized ColorStateList getColorStateList(int resId) {
        ColorStateList cached = colorCache.get(resId);
        if (cached != null) {
            return cached;
        }
        // Misses are not cached, so an id the theme lacks is looked up in the theme map on every
        // call and returns null.
        ColorStateList color = colors.get(resId);
        if (color != null) {
            colorCache.put(resId, color);
        }
        return color;
    }

    public synchronized Drawable getDrawable(int resId) {
        Drawable cached = drawableCache.get(resId);
        if (cached != null) {
            return cached;
        }
        Drawable drawable = drawables.get(resId);
        if (drawable != null) {
            drawableCache.put(resId, drawable);
        }
        return drawable;
    }

    public synchronized void clearCaches() {
        colorCache.clear();
        drawableCache.clear();
    }
}
