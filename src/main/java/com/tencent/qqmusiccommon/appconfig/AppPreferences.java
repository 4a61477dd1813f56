/*
 * Keeps one setting across starts in the "app_preferences" file: whether the timed close waits for
 * the playing song to end, read and written through one lazily made shared instance.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

/**
 * The app's settings kept across starts: whether the timed close waits for the playing song to
 * end.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_AUTO_CLOSE_AFTER_SONG = "auto_close_after_song";
    private static AppPreferences sInstance;

    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making their first call together still get the same
     * instance.
     */
    public static synchronized AppPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new AppPreferences(UtilContext.getApp());
        }
        return sInstance;
    }

    public boolean isAutoCloseAfterSong() {
        // False until the setting is first written.
        return prefs.getBoolean(KEY_AUTO_CLOSE_AFTER_SONG, false);
    }

    public void setAutoCloseAfterSong(boolean afterSong) {
        // apply() writes to disk in the background, but the next read already sees the new value.
        prefs.edit().putBoolean(KEY_AUTO_CLOSE_AFTER_SONG, afterSong).apply();
    }
}
