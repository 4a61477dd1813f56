package com.tencent.qqmusic.mediaplayer;

/**
 * Events a BaseMediaPlayer reports to its owner.
 */
public interface PlayerListenerCallback {

    void onPrepared(BaseMediaPlayer player);

    void onBufferingUpdate(BaseMediaPlayer player, int percent);

    void onStarted(BaseMediaPlayer player);

    void onSeekComplete(BaseMediaPlayer player, int seekPosition);

    void onCompletion(BaseMediaPlayer player);

    void onError(BaseMediaPlayer player, int what, int extra, int extra2);

    void onStateChanged(BaseMediaPlayer player, int state);

    default void onPlayerEvent(BaseMediaPlayer player, int event) {
    }

    default void onPlayStuck(BaseMediaPlayer player, int stuckCount) {
    }
}
