// Stand-in for the TVK video player's config store (config.ConfigStorage): config strings kept in the app's shared preferences.
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

public class ConfigStorage {
    private static final String PREFS = "tvk_player_config";

    public static String getString(Context context, String key) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
