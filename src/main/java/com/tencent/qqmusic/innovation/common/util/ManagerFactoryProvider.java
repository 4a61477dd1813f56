package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

/**
 * Gives the managers of this library the application context they are made with.
 */
public class ManagerFactoryProvider {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
