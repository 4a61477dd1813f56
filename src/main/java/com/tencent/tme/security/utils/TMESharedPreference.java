package com.tencent.tme.security.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The security SDK's own small store: the report flags, the report session (tag and last time)
 * and the one value the native side saves (command 501) and reads back (command 502).
 */
public final class TMESharedPreference {

    private static final String FILE_NAME = "tmesec_preference";
    private static final String KEY_LAST_TIME = "last_time";
    private static final String KEY_SESSION_TAG = "session_tag";
    private static final String KEY_VALUE = "value";

    private static volatile TMESharedPreference instance;

    private final SharedPreferences preferences;

    private TMESharedPreference(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static TMESharedPreference getInstance(Context context) {
        if (instance == null) {
            synchronized (TMESharedPreference.class) {
                if (instance == null) {
                    instance = new TMESharedPreference(context);
                }
            }
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** False when the key was never stored. */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** "" when the key was never stored. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /** When the report session last started, in milliseconds; 0 when never. */
    public long getLastTime() {
        return preferences.getLong(KEY_LAST_TIME, 0L);
    }

    public void setLastTime(long time) {
        preferences.edit().putLong(KEY_LAST_TIME, time).apply();
    }

    /** The trace id of the current report session; "" when none was stored. */
    public String getSessionTag() {
        return preferences.getString(KEY_SESSION_TAG, "");
    }

    public void setSessionTag(String tag) {
        preferences.edit().putString(KEY_SESSION_TAG, tag).apply();
    }

    public void putValue(String value) {
        preferences.edit().putString(KEY_VALUE, value).apply();
    }

    /** The value last stored with putValue; "" when none. */
    public String getValue() {
        return preferences.getString(KEY_VALUE, "");
    }
}
