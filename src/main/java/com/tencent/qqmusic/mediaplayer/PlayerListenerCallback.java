package com.tencent.qqmusic.mediaplayer;

/**
 * Events a BaseMediaPlayer reports to its owner.
 */
public interface PlayerListenerCallback {

    void onPrepared(BaseMediaPlayer player);

    void onBufferingUpdate(BaseMediaPlayer player, int percent);

    default void onStarted(BaseMediaPlayer player) {
    }

    void onSeekComplete(BaseMediaPlayer player, int seekPosition);

    void onCompletion(BaseMediaPlayer player);

    void onError(BaseMediaPlayer player, int what, int extra, int extra2);

    void onStateChanged(BaseMediaPlayer player, int state);

    /** Extra information from the player (e.g. a buffering or format notice). */
    default void onInfo(BaseMediaPlayer player, int info) {
    }

    default void onProgressUpdate(BaseMediaPlayer player, int progress) {
    }

    default void onPlayerEvent(BaseMediaPlayer player, int event) {
    }

    default void onPlayStuck(BaseMediaPlayer player, int stuckCount) {
    }
}
