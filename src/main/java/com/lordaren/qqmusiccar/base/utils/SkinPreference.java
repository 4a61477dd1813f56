package com.lordaren.qqmusiccar.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

/**
 * The skin last loaded: its name or path and the loader type, kept in shared preferences.
 * Setters stage the values; commit writes them.
 */
public final class SkinPreference {

    private static final String FILE_NAME = "meta-data";
    private static final String KEY_SKIN_NAME = "skin-name";
    private static final String KEY_SKIN_STRATEGY = "skin-strategy";

    private static volatile SkinPreference sInstance;

    private final SharedPreferences pref;
    private final SharedPreferences.Editor editor;

    private SkinPreference(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public static void init() {
        if (sInstance == null) {
            synchronized (SkinPreference.class) {
                if (sInstance == null) {
                    sInstance = new SkinPreference(UtilContext.getApp());
                }
            }
        }
    }

    public static SkinPreference getInstance() {
        init();
        return sInstance;
    }

    public SkinPreference setSkinPath(String skinPath) {
        editor.putString(KEY_SKIN_NAME, skinPath);
        return this;
    }

    /**
     * The path or name given to the last successful setSkinPath, "" when none.
     */
    public String getSkinName() {
        return pref.getString(KEY_SKIN_NAME, "");
    }

    public SkinPreference setSkinType(int skinType) {
        editor.putInt(KEY_SKIN_STRATEGY, skinType);
        return this;
    }

    /**
     * The loader type stored with the skin; -1 (no skin) when none.
     */
    public int getSkinType() {
        return pref.getInt(KEY_SKIN_STRATEGY, -1);
    }

    public void commit() {
        editor.apply();
    }
}
