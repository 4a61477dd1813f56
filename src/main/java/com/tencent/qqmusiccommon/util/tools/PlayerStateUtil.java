package com.tencent.qqmusiccommon.util.tools;

import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

/**
 * Whether the app's player is playing, as the pad's lyric view asks.
 */
public final class PlayerStateUtil {

    private PlayerStateUtil() {
    }

    public static boolean isPlaying() {
        return MusicPlayerHelper.getInstance().isPlaying();
    }
}
