package com.tencent.qqmusic.mediaplayer;

/**
 * Told of an error of an output handler (what: kind of error, extra: its detail code).
 */
public interface ErrorCallback {
    void onError(int what, int extra);
}
