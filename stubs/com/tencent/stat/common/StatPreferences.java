// Stand-in for the MTA statistics SDK (com.tencent.stat): its preferences, in one SharedPreferences file.
package com.tencent.stat.common;

import android.content.Context;

public class StatPreferences {
    private static final String NAME = "mta_prefs";

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
