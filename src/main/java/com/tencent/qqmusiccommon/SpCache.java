package com.tencent.qqmusiccommon;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

/**
 * A named store of strings kept across starts (the pad's singer and album detail caches): the
 * application's preferences file of that name.
 */
public final class SpCache {

    private final SharedPreferences preferences;

    private SpCache(String name) {
        preferences = UtilContext.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpCache get(String name) {
        return new SpCache(name);
    }

    public static SpCache getInstance(String name) {
        return get(name);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
