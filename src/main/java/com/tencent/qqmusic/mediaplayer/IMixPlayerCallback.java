/*
 * Declares the events a player reports to a listener: buffering state, the buffered range,
 * prepared, progress, seek completion and completion. Every method except onCompletion receives
 * the reporting CommonPlayer.
 */
package com.tencent.qqmusic.mediaplayer;

public interface IMixPlayerCallback {
    void onBufferingChanged(CommonPlayer commonPlayer, boolean isLoading, long bufferEndTime);

    void onBufferUpdate(CommonPlayer commonPlayer, long bufferStartTime, long bufferEndTime);

    void onCompletion();

    void onPrepared2(CommonPlayer commonPlayer);

    void onProgress(CommonPlayer commonPlayer, long currentPosition, long duration);

    void onSeekComplete(CommonPlayer commonPlayer, long seekStartPosition, long seekEndPosition);
}
