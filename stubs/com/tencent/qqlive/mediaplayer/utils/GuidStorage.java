// Stand-in for the TVK video player's guid store (utils.GuidStorage): the guid the config server gives, kept in shared preferences.
package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;

public class GuidStorage {
    private static final String PREFS = "tvk_player_guid";

    public static void saveGuid(Context context, String guid) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("guid", guid).apply();
    }
}
