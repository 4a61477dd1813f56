package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Gives the managers of this library their context: the start hands it in, the views read the
 * app's assets through it.
 */
public class ManagerFactoryProvider {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static AssetManager getAssets() {
        return sContext.getAssets();
    }
}
