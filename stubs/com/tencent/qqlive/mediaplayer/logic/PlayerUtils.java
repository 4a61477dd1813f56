// Stand-in for the TVK video player's switches and facts (logic.PlayerUtils): quality reports on, no business type, the player version PlayerStrategy names, no pre-start or quick source selection.
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

public class PlayerUtils {
    public static boolean reportEnabled = true;

    public static String getBizType() {
        return "";
    }

    public static String getPlayerVersion() {
        return PlayerStrategy.PLAYER_SDK_VERSION;
    }

    public static boolean isPreStartEnabled(Context context) {
        return false;
    }

    public static boolean isQuickPlayerEnabled() {
        return false;
    }
}
