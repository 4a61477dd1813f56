// Stand-in for the TVK video player's local config cache (config.LocalConfigStore): the last ad and player config texts, kept in shared preferences.
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

public class LocalConfigStore {
    private static final String PREFS = "tvk_player_config";

    public static String readAdConfig(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("ad_config", null);
    }

    public static void saveAdConfig(Context context, String config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("ad_config", config).apply();
    }

    public static void savePlayerConfig(Context context, String config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("player_config", config).apply();
    }
}
