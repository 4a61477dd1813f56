package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store of the app in the "sp_utils" shared preferences.
 */
public final class SPUtils {

    private static final String NAME = "sp_utils";
    private static volatile SPUtils instance;

    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils(UtilContext.getApp());
                }
            }
        }
        return instance;
    }

    /** The stored text of key, or defaultValue when there is none. */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
