package com.tencent.thumbplayer.core.utils;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

/**
 * The application context the player core works with: the one handed over with setContext, or
 * else the app's own context.
 */
public class TPApplicationContext {
    private static volatile Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        Context context = sContext;
        return context != null ? context : UtilContext.getApp();
    }
}
