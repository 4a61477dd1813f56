package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

/**
 * Process queries of this library; they read the process from the context set here.
 */
public class ProcessUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
