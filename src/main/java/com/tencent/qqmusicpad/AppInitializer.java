package com.tencent.qqmusicpad;

import android.content.Context;

import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;

/**
 * Set-up a screen that can be opened first (from outside the app) runs before it asks the player
 * anything: the player service binding is given the application context. Only the first call
 * does it.
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private boolean initialized = false;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        PlayerServiceManager.init(context);
        initialized = true;
    }
}
