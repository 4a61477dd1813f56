package com.tencent.qqmusicsdk.player.playermanager;

import android.content.Context;

/**
 * Base set-up of the player services when the player process starts: keeps the application
 * context.
 */
public class BaseService {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
