package com.tencent.mediaplayer;

/**
 * Marks the players whose getPlayerState() reports these states: 0 idle, 1 waiting for prepare,
 * 2 prepared, 3 preparing, 4 playing, 40 playing again after the end was reached, 5 paused,
 * 50 pausing, 501 / 502 pausing / paused after the end was reached, 6 stopped, 60 stopping,
 * 61 seeking, 62 released, 7 decoding completed, 8 playback ended, 9 error.
 */
public interface PlayerState {
}
