package com.lordaren.qqmusiccar.base.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Reads drawables from the app's own resources, vector drawables included.
 */
public final class SkinContextCompat {

    private SkinContextCompat() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        if (drawable != null) {
            SkinCompatResources.cacheDrawableIdEntry(drawable, resId);
        }
        return drawable;
    }

    /**
     * In the app's own resources a drawable id stands for itself.
     */
    public static Integer getDrawableId(Context context, int resId) {
        return resId;
    }
}
