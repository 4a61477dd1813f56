package com.lordaren.qqmusiccar.appcompat.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lordaren.qqmusiccar.base.res.SkinCompatResources;

/**
 * Reads drawables, vector drawables included, from the current skin, falling back to the app's
 * own resources.
 */
public final class SkinCompatVectorResources {

    private SkinCompatVectorResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return SkinCompatResources.getDrawableFromContext(context, resId);
    }
}
