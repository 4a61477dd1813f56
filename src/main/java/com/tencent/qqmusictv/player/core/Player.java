/*
 * Defines the player contract: lifecycle commands (prepare, pause, seek, stop, reset, release),
 * position, duration and state queries, registration of event and focus listeners, and an optional
 * video component for the surface and video size. The STATE_ constants are the int values that
 * listeners receive. The source-retained annotation interfaces only mark int parameters and leave
 * nothing at run time.
 */
package com.tencent.qqmusictv.player.core;

import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Player {

    /**
     * A source-retained marker with no members; it documents which ints a parameter takes and is
     * dropped when the code is compiled.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    /**
     * Public playback states, as listeners get them in onPlaybackStateChanged: one of
     * STATE_IDLE, STATE_LOADING, STATE_PLAYING, STATE_ENDED.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaybackState {}

    /** Nothing is playing: idle, or paused. */
    int STATE_IDLE = 1;
    /** Preparing or buffering: playback waits for data. */
    int STATE_LOADING = 2;
    /** Playing. */
    int STATE_PLAYING = 3;
    /** Played to the end, or stopped. */
    int STATE_ENDED = 4;

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface RepeatMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Resolution {
    }

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoBufferState {
    }

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface SurfaceType {
    }

    void pause();
    void prepare();
    void release();
    void reset();
    void seekTo(long position);
    void setMediaItem(MediaItem mediaItem);
    void stop();

    long getCurrentPosition();
    long getDuration();

    boolean isLoading();
    boolean isLoading2();
    boolean isPlaying();
    /**
     * May be null, so callers check it before setting a surface or adding video listeners.
     */
    @Nullable
    VideoComponent getVideoComponent();

    void addListener(EventListener preparedListener);
    void removeListener(EventListener preparedListener);

    void addFocusListener(@NonNull RequestFocusResultListener listener);
    void removeFocusListener(@NonNull RequestFocusResultListener listener);

    /**
     * Callbacks registered through addListener; implementers must supply all five methods.
     */
    interface EventListener {
        void onPlayWhenReadyChanged(boolean playWhenReady);
        void onPlaybackStateChanged(@State int state);
        void onRenderedFirstFrame();

        void onPlayerError(PlaybackException error);

        void onIsPlayingChanged(boolean isPlaying);
    }

    /**
     * The video side of a player; VideoPlayer extends it together with Player, so one object
     * provides both.
     */
    interface VideoComponent {
        void setVideoSurface2(Surface surface);
        Surface getVideoSurface();

        void addVideoListener(VideoListener videoListener);
        void removeVideoListener(VideoListener videoListener);

        int getVideoHeight();
        int getVideoWidth();
    }

    /**
     * Receives size changes as width then height, plus a first-frame signal.
     */
    interface VideoListener {
        void onVideoSizeChanged(int width, int height);
        void onFirstFrame();
    }

    interface ListEventListener {

    }

    interface BufferingListener {
        void onBufferingUpdate(int percent);
    }

    interface ListManager {

    }

    interface PreLoader {

    }

    interface BandWidthUpdateListener {
        void onBandwidthUpdate(Integer downloadTaskNum, Long downloadBitrate, Integer serverName);
    }

    interface RequestFocusResultListener {
        void onFocusResult();
    }

}
