package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

/**
 * String helpers of this library; texts from resources are read with the context set here.
 */
public class StringUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
