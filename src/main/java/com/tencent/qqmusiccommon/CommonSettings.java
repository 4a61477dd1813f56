package com.tencent.qqmusiccommon;

import com.tencent.qqmusiccar.common.sp.TvPreferences;

/**
 * The pad settings pages' switches that the app keeps already: listen-and-save (TvPreferences's,
 * the one the player and the car's settings page use).
 */
public final class CommonSettings {

    private static final CommonSettings INSTANCE = new CommonSettings();

    private CommonSettings() {
    }

    public static CommonSettings getInstance() {
        return INSTANCE;
    }

    public boolean isSaveWhenPlay() {
        return TvPreferences.getInstance().isSavewhenPlay();
    }

    public void setSaveWhenPlay(boolean save) {
        TvPreferences.getInstance().setSavewhenPlay(save);
    }
}
