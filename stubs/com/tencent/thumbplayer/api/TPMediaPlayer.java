// Stand-in for the video player SDK (com.tencent.thumbplayer): the stand-in's player, an ITPPlayer
// over android.media.MediaPlayer. Info codes are mapped to the SDK's (200/201 buffering start/end,
// 106 first video frame); MediaPlayer error what/extra are passed as error type/code.
package com.tencent.thumbplayer.api;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.datatransport.TPProxyGlobalManager;
import com.tencent.thumbplayer.utils.TPLogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TPMediaPlayer implements ITPPlayer {
    private static final String TAG = "TPMediaPlayer";

    private static final int INFO_FIRST_VIDEO_FRAME_RENDERED = 106;
    private static final int INFO_BUFFERING_START = 200;
    private static final int INFO_BUFFERING_END = 201;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler callbackHandler;
    private final Context context;
    /** Last buffering percent MediaPlayer reported for a stream; -1 while none came (local file). */
    private volatile int bufferedPercent = -1;
    private volatile int state = STATE_IDLE;
    private volatile TPVideoInfo videoInfo;
    private final List<TPOptionalParam> optionalParams = new ArrayList<>();

    private volatile ITPPlayerListener.IOnPreparedListener preparedListener;
    private volatile ITPPlayerListener.IOnCompletionListener completionListener;
    private volatile ITPPlayerListener.IOnInfoListener infoListener;
    private volatile ITPPlayerListener.IOnErrorListener errorListener;
    private volatile ITPPlayerListener.IOnVideoSizeChangedListener videoSizeChangedListener;
    private volatile ITPPlayerListener.IOnSeekCompleteListener seekCompleteListener;
    private volatile ITPPlayerListener.IOnStateChangeListener stateChangeListener;

    TPMediaPlayer(Context context, Looper callbackLooper) {
        callbackHandler = callbackLooper != null ? new Handler(callbackLooper) : null;
        this.context = context != null ? context.getApplicationContext() : null;
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            changeState(STATE_PREPARED);
            dispatch(() -> {
                ITPPlayerListener.IOnPreparedListener listener = preparedListener;
                if (listener != null) {
                    listener.onPrepared(this);
                }
            });
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            changeState(STATE_COMPLETE);
            dispatch(() -> {
                ITPPlayerListener.IOnCompletionListener listener = completionListener;
                if (listener != null) {
                    listener.onCompletion(this);
                }
            });
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            int tpWhat;
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    tpWhat = INFO_BUFFERING_START;
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    tpWhat = INFO_BUFFERING_END;
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    tpWhat = INFO_FIRST_VIDEO_FRAME_RENDERED;
                    break;
                default:
                    tpWhat = what;
                    break;
            }
            dispatch(() -> {
                ITPPlayerListener.IOnInfoListener listener = infoListener;
                if (listener != null) {
                    listener.onInfo(this, tpWhat, extra, 0L, null);
                }
            });
            return true;
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            TPLogUtil.e(TAG, "onError what=" + what + " extra=" + extra);
            changeState(STATE_ERROR);
            dispatch(() -> {
                ITPPlayerListener.IOnErrorListener listener = errorListener;
                if (listener != null) {
                    // Here arg1 and arg2 are 0 on every error.
                    listener.onError(this, what, extra, 0L, 0L);
                }
            });
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> dispatch(() -> {
            ITPPlayerListener.IOnVideoSizeChangedListener listener = videoSizeChangedListener;
            if (listener != null) {
                listener.onVideoSizeChanged(this, width, height);
            }
        }));
        mediaPlayer.setOnSeekCompleteListener(mp -> dispatch(() -> {
            ITPPlayerListener.IOnSeekCompleteListener listener = seekCompleteListener;
            if (listener != null) {
                listener.onSeekComplete(this);
            }
        }));
    }

    private void dispatch(Runnable runnable) {
        if (callbackHandler != null) {
            callbackHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private void changeState(int newState) {
        int preState = state;
        state = newState;
        if (preState != newState) {
            dispatch(() -> {
                ITPPlayerListener.IOnStateChangeListener listener = stateChangeListener;
                if (listener != null) {
                    listener.onStateChange(preState, newState);
                }
            });
        }
    }

    private boolean hasMedia() {
        int current = state;
        return current == STATE_PREPARED || current == STATE_STARTED || current == STATE_PAUSED
                || current == STATE_COMPLETE;
    }

    @Override
    public void setDataSource(String url) throws IOException {
        bufferedPercent = -1;
        mediaPlayer.setDataSource(url);
        changeState(STATE_INITIALIZED);
    }

    /**
     * MediaPlayer takes headers only together with a Context; without one the url is opened
     * without them.
     */
    @Override
    public void setDataSource(String url, Map<String, String> httpHeaders) throws IOException {
        if (context == null || httpHeaders == null || httpHeaders.isEmpty()) {
            setDataSource(url);
            return;
        }
        bufferedPercent = -1;
        mediaPlayer.setDataSource(context, Uri.parse(url), httpHeaders);
        changeState(STATE_INITIALIZED);
    }

    @Override
    public void setVideoInfo(TPVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /**
     * Kept only: MediaPlayer has no such settings (decoder choice and the like).
     */
    @Override
    public void setPlayerOptionalParam(TPOptionalParam param) {
        if (param != null) {
            synchronized (optionalParams) {
                optionalParams.add(param);
            }
        }
    }

    @Override
    public void setOutputMute(boolean mute) {
        float volume = mute ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setLoopback(boolean loopback) {
        mediaPlayer.setLooping(loopback);
    }

    @Override
    public void prepareAsync() {
        changeState(STATE_PREPARING);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
        changeState(STATE_STARTED);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
        changeState(STATE_PAUSED);
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
        changeState(STATE_STOPPED);
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        changeState(STATE_IDLE);
    }

    @Override
    public void release() {
        mediaPlayer.release();
        changeState(STATE_RELEASED);
    }

    /**
     * The SDK's seek mode has no MediaPlayer counterpart; the seek goes to the nearest position
     * MediaPlayer offers.
     */
    @Override
    public void seekTo(int positionMs) {
        mediaPlayer.seekTo(positionMs);
    }

    @Override
    public void seekTo(int positionMs, int mode) {
        mediaPlayer.seekTo(positionMs);
    }

    @Override
    public void seekToAsync(long positionMs, int mode) {
        mediaPlayer.seekTo((int) positionMs);
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        if (hasMedia()) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(ratio));
        }
    }

    @Override
    public long getDurationMs() {
        return hasMedia() ? mediaPlayer.getDuration() : 0L;
    }

    @Override
    public long getCurrentPositionMs() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0L;
    }

    /**
     * From MediaPlayer's buffering percent of the duration; media that reports no buffering
     * (a local file) counts as wholly playable.
     */
    @Override
    public long getPlayableDurationMs() {
        long duration = getDurationMs();
        int percent = bufferedPercent;
        return percent < 0 ? duration : duration * percent / 100;
    }

    @Override
    public long getPlayerBufferLength() {
        return Math.max(0L, getPlayableDurationMs() - getCurrentPositionMs());
    }

    @Override
    public int getVideoWidth() {
        return hasMedia() ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return hasMedia() ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getCurrentState() {
        return state;
    }

    @Override
    public ITPPlayerProxy getPlayerProxy() {
        return TPProxyGlobalManager.getInstance().getPlayerProxy(TPPlayerMgr.getProxyServiceType());
    }

    @Override
    public void setOnPreparedListener(ITPPlayerListener.IOnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(ITPPlayerListener.IOnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnPlayerStateChangeListener(ITPPlayerListener.IOnStateChangeListener listener) {
        stateChangeListener = listener;
    }
}
