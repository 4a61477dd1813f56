// Stand-in for the ThumbPlayer SDK's player (its api.player generation). States: 0 idle, 1 initialized,
// 2 preparing, 3 prepared, 4 started, 5 paused, 6 complete, 8 stopped, 9 error, 10 released.
package com.tencent.thumbplayer.api.player;

import android.view.Surface;

import com.tencent.thumbplayer.api.optionalparam.TPOptionalParam;
import com.tencent.thumbplayer.asset.TPUrlMediaAsset;

import java.io.IOException;

public interface ITPPlayer {
    void setDataSource(TPUrlMediaAsset asset) throws IOException;

    void setSurface(Surface surface);

    void setLoopback(boolean loopback);

    void setAudioMute(boolean mute);

    void addOptionalParam(TPOptionalParam param);

    void prepareAsync();

    void start();

    void pause();

    void seekToAsync(long positionMs);

    void seekToAsync(long positionMs, int mode);

    void reset();

    void release();

    int getCurrentState();

    long getCurrentPositionMs();

    long getDurationMs();

    int getWidth();

    int getHeight();

    void setOnStateChangedListener(ITPPlayerListener.IOnStateChangedListener listener);

    void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener);

    void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener);

    void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener);
}
