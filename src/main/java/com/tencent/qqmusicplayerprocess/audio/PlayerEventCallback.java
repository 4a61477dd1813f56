package com.tencent.qqmusicplayerprocess.audio;

/**
 * What the local player tells its owner (the play list manager): player events (1 the song
 * ended, 2 an error with its kind and extra, 4 time to prepare the next song), each new play
 * state, and information codes.
 */
public interface PlayerEventCallback {
    /**
     * extra is an Integer for every event except 11, which carries the SongInfo concerned.
     */
    void onPlayerEvent(int what, int subWhat, Object extra);

    void notifyStateChangedWith(int state);

    void onPlayerInfo(int info);
}
