package com.tencent.wns.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.base.Global;

/**
 * Stand-in for the WNS SDK's option store: the WNS settings kept in the "wns_option" shared
 * preferences of the process. Writes return the editor; the caller commits or applies it.
 */
public final class Option {

    private static final String NAME = "wns_option";

    private Option() {
    }

    private static SharedPreferences prefs() {
        return Global.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static SharedPreferences.Editor putInt(String key, int value) {
        return prefs().edit().putInt(key, value);
    }

    public static SharedPreferences.Editor putString(String key, String value) {
        return prefs().edit().putString(key, value);
    }

    public static SharedPreferences.Editor remove(String key) {
        return prefs().edit().remove(key);
    }
}
