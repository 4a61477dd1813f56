// Stand-in for the TVK video player's environment (config.PlayerEnv): the guid and config id the config server gives; no SDK start sets a context or names config servers here.
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

public class PlayerEnv {
    private static volatile String guid = "";
    private static volatile int playerConfigId;

    /** The context the SDK was started with; null, as nothing starts the SDK here. */
    public static Context getContext() {
        return null;
    }

    public static String getGuid() {
        return guid;
    }

    public static void setGuid(String newGuid, boolean fromLocal) {
        guid = newGuid;
    }

    public static int getPlayerConfigId() {
        return playerConfigId;
    }

    public static void setPlayerConfigId(int id) {
        playerConfigId = id;
    }

    /** The config servers' addresses; none is named here. */
    public static class ConfigUrls {
        public static String getAdConfigUrl() {
            return null;
        }

        public static String getPlayerConfigUrl() {
            return null;
        }
    }
}
