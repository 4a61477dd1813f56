package com.tencent.qqmusicplayerprocess.audio.mediaplayer;

/**
 * The second at which the last song stopped, read back from the preferences when the player
 * process starts, so playback can go on from there.
 */
public class PlayPositionHelper {
    private static volatile int latestPlaySecond = 0;

    public static void setLatestPlaySecond(int second) {
        latestPlaySecond = second;
    }
}
