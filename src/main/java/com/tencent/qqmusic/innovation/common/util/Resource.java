/*
 * Static lookups of strings, colors and other resources, each resolved through the application
 * that UtilContext holds, so every call throws NullPointerException until UtilContext.init or
 * setContext has stored one.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

/**
 * Reads strings, colors and other resources of the application set in {@link UtilContext}.
 */
public final class Resource {

    private Resource() {
    }

    public static Context getContext() {
        return UtilContext.getApp();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        // The args fill the resource's format specifiers, so a "%1$d songs" string given 3 yields
        // "3 songs".
        return getContext().getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        // Gives the same result as getFormattedString.
        return getFormattedString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(getContext(), resId);
    }
}
