// Stand-in for the video player SDK (com.tencent.thumbplayer): the player the app drives.
package com.tencent.thumbplayer.api;

import android.view.Surface;

import java.io.IOException;
import java.util.Map;

import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;

/**
 * States reported by getCurrentState(): 1 idle, 2 initialized, 3 preparing, 4 prepared, 5 started,
 * 6 paused, 7 complete, 8 stopped, 9 error, 10 released.
 */
public interface ITPPlayer {
    int STATE_IDLE = 1;
    int STATE_INITIALIZED = 2;
    int STATE_PREPARING = 3;
    int STATE_PREPARED = 4;
    int STATE_STARTED = 5;
    int STATE_PAUSED = 6;
    int STATE_COMPLETE = 7;
    int STATE_STOPPED = 8;
    int STATE_ERROR = 9;
    int STATE_RELEASED = 10;

    void setDataSource(String url) throws IOException;

    /** The url is requested with these extra HTTP headers. */
    void setDataSource(String url, Map<String, String> httpHeaders) throws IOException;

    void setVideoInfo(TPVideoInfo videoInfo);

    void setSurface(Surface surface);

    void setPlayerOptionalParam(TPOptionalParam param);

    void setOutputMute(boolean mute);

    void setLoopback(boolean loopback);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(int positionMs);

    void seekTo(int positionMs, int mode);

    /** Seeks without waiting; the mode has the meaning of seekTo's. */
    void seekToAsync(long positionMs, int mode);

    /** Plays at this multiple of the normal speed. */
    void setPlaySpeedRatio(float ratio);

    long getDurationMs();

    long getCurrentPositionMs();

    /** How far from the start the media is buffered, in ms. */
    long getPlayableDurationMs();

    /** How much is buffered ahead of the play position, in ms. */
    long getPlayerBufferLength();

    int getVideoWidth();

    int getVideoHeight();

    int getCurrentState();

    /**
     * The download proxy that serves this player's data, or null when none runs.
     */
    ITPPlayerProxy getPlayerProxy();

    void setOnPreparedListener(ITPPlayerListener.IOnPreparedListener listener);

    void setOnCompletionListener(ITPPlayerListener.IOnCompletionListener listener);

    void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener);

    void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener);

    void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener);

    void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener);

    void setOnPlayerStateChangeListener(ITPPlayerListener.IOnStateChangeListener listener);
}
