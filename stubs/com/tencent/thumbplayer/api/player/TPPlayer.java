// Stand-in for the ThumbPlayer SDK's player (its api.player generation) over the stand-in's older-api player,
// whose states count from 1 (idle) where these count from 0, and whose events it passes on in this api's form.
package com.tencent.thumbplayer.api.player;

import android.content.Context;
import android.view.Surface;

import com.tencent.thumbplayer.api.common.TPError;
import com.tencent.thumbplayer.api.common.TPOnInfoParam;
import com.tencent.thumbplayer.api.optionalparam.TPOptionalParam;
import com.tencent.thumbplayer.asset.TPUrlMediaAsset;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class TPPlayer implements ITPPlayer {
    private final com.tencent.thumbplayer.api.ITPPlayer player;
    /** Kept only: MediaPlayer has no such settings. */
    private final List<TPOptionalParam> optionalParams = new ArrayList<>();

    TPPlayer(Context context) {
        player = com.tencent.thumbplayer.api.TPPlayerFactory.createTPPlayer(context, null, null);
    }

    private static int toState(int oldState) {
        return oldState <= com.tencent.thumbplayer.api.ITPPlayer.STATE_COMPLETE ? oldState - 1 : oldState;
    }

    @Override
    public void setDataSource(TPUrlMediaAsset asset) throws IOException {
        player.setDataSource(asset.getUrl());
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setLoopback(boolean loopback) {
        player.setLoopback(loopback);
    }

    @Override
    public void setAudioMute(boolean mute) {
        player.setOutputMute(mute);
    }

    /**
     * The SDK's player applies each option it is given, while this stub's player never reads the
     * stored list.
     */
    @Override
    public void addOptionalParam(TPOptionalParam param) {
        optionalParams.add(param);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekToAsync(long positionMs) {
        player.seekToAsync(positionMs, 0);
    }

    @Override
    public void seekToAsync(long positionMs, int mode) {
        player.seekToAsync(positionMs, mode);
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public int getCurrentState() {
        return toState(player.getCurrentState());
    }

    @Override
    public long getCurrentPositionMs() {
        return player.getCurrentPositionMs();
    }

    @Override
    public long getDurationMs() {
        return player.getDurationMs();
    }

    @Override
    public int getWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void setOnStateChangedListener(ITPPlayerListener.IOnStateChangedListener listener) {
        player.setOnPlayerStateChangeListener(listener == null ? null
                : (preState, curState) -> listener.onStateChanged(this, toState(preState), toState(curState)));
    }

    @Override
    public void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null
                : p -> listener.onSeekComplete(this, player.getCurrentPositionMs()));
    }

    @Override
    public void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null
                : (p, width, height) -> listener.onVideoSizeChanged(this, (int) width, (int) height));
    }

    @Override
    public void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null
                : (p, what, arg1, arg2, extra) -> listener.onInfo(this, what, new TPOnInfoParam(arg1, arg2, extra)));
    }

    @Override
    public void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null
                : (p, errorType, errorCode, arg1, arg2) -> listener.onError(this, new TPError(errorType, errorCode)));
    }
}
