package com.tencent.qqmusicplayerprocess.servicenew;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusiccar.MusicApplication;

/**
 * The play mode of the player process (101 single loop, 103 list order, 104/105 shuffle) and the
 * user's mobile data choices: the mode in use is kept here, the saved one in the preferences so
 * the next start plays the same way.
 */
public class PlaybackStateHolder {
    private static final String PREFS = "player_state";
    private static final String KEY_PLAY_MODE = "playMode";
    private static final String KEY_NETWORK_TIP_MODE = "networkTipMode";
    private static final String KEY_MOBILE_ALLOWED = "mobileNetworkAllowed";
    private static PlaybackStateHolder instance;
    /** The user has opened the QPlay setting (the settings page's QPlay row) in this run. */
    public static boolean qplaySetClicked = false;
    private final SharedPreferences preferences;
    private int playMode;

    private PlaybackStateHolder(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        playMode = preferences.getInt(KEY_PLAY_MODE, 103);
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new PlaybackStateHolder(MusicApplication.getContext());
        }
    }

    public static synchronized PlaybackStateHolder getInstance() {
        init();
        return instance;
    }

    public synchronized int getPlayMode() {
        return playMode;
    }

    /** The saved play mode, defaultMode when none was saved. */
    public int getPlayMode(int defaultMode) {
        return preferences.getInt(KEY_PLAY_MODE, defaultMode);
    }

    public synchronized void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void savePlayMode(int playMode) {
        preferences.edit().putInt(KEY_PLAY_MODE, playMode).apply();
    }

    /** 0: ask before playing over mobile data; otherwise the user is not asked. */
    public int getNetworkTipMode() {
        return preferences.getInt(KEY_NETWORK_TIP_MODE, 0);
    }

    public boolean isMobileNetworkAllowed() {
        return preferences.getBoolean(KEY_MOBILE_ALLOWED, false);
    }
}
