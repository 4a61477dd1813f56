/*
 * Plays a single video URL through either an IjkMediaPlayer or the library's Android media player
 * wrapper, behind the VideoPlayer interface. Public calls such as setMediaItem, prepare, pause,
 * seekTo and release restart a background HandlerThread when needed and post work to it. On that
 * thread the native player is created, given listeners, a surface and a data source, then prepared
 * and released. Player callbacks update shared flags such as loading, seeking and playState and
 * pass events to copy-on-write listener lists, skipping repeated values. Audio focus gates the
 * start of playback unless playWithoutFocus allows it, and a main-thread Handler samples bandwidth
 * once a second while the player reports buffering.
 */
package com.tencent.qqmusictv.player.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager;
import com.tencent.qqmusictv.player.core.MediaItem;
import com.tencent.qqmusictv.player.core.PlaybackException;
import com.tencent.qqmusictv.player.core.Player;
import com.tencent.qqmusictv.player.core.PlayerData;
import com.tencent.qqmusictv.player.core.VideoPlayer;
import com.tencent.qqmusictv.player.video.player.listener.AudioFocusInt;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Built through Builder; the builder-based constructor starts the handler thread at once, and each
 * public entry point restarts it if it is missing or no longer alive.
 */
public class QQVideoPlayer implements VideoPlayer {
    private static final String TAG = "QQVideoPlayer";

    /** 默认不关闭音频 */
    private static final boolean DEFAULT_AUDIO_DISABLE = false;

    /** 默认没有音频焦点时也播放 */
    private static final boolean DEFAULT_PLAY_WITHOUT_FOCUS = true;

    /** 默认关闭loop */
    private static final boolean DEFAULT_LOOPING = false;

    /** 默认缓冲15s */
    private static final int DEFAULT_BUFFER_SECONDS = 15;

    /** 是否使用IjkPlayer */
    private static final boolean DEFAULT_USE_IJK = true;

    /** 默认请求音频焦点 */
    private static final boolean DEFAULT_REQUEST_AUDIO_FOCUS = true;

    /** 默认解码模式 */
    private static final int DEFAULT_DECODE_MODE = 2;

    private static final Object LOCK = new Object();

    /**
     * Last state sent to listeners; sendPlayStateEvent changes it and skips repeats.
     * getCurrentPosition treats 4 as ended and 2 as buffering, and isPlaying requires 3.
     */
    private int playState;

    /**
     * Set from SystemClock.elapsedRealtime in handlerPrepare; onPrepared subtracts it from
     * prepareEndTime to get the prepare time it reports, e.g. 1000 and 1850 give 850 ms.
     */
    private long prepareStartTime;

    private long prepareEndTime;

    /**
     * Current render target, fed by the SurfaceHolder or TextureView callbacks or
     * handlerSetVideoSurface, and handed to each new player in handlerPlayUrl; a null value is
     * logged there but still passed on.
     */
    private Surface surface;

    /**
     * Latest percent from the buffering callback, compared with 95 to decide the
     * buffered-to-the-end notice.
     */
    private int bufferedPercent;

    /**
     * Replaced by a new player in each handlerPlayUrl and set to null by both release paths; most
     * handler-thread methods check it for null first.
     */
    @Nullable
    private IMediaPlayer mediaPlayer = null;

    /**
     * Thread hosting playerHandler; public methods recreate both when it is null or no longer
     * alive.
     */
    @Nullable
    private HandlerThread handlerThread = null;

    @Nullable
    private MVPlayerHandler playerHandler = null;

    /**
     * Copy-on-write lists let listeners be added or removed while callbacks iterate, each
     * iteration working on a snapshot.
     */
    private final CopyOnWriteArrayList<Player.EventListener> eventListeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList<Player.BandWidthUpdateListener> bandWidthListeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList<Player.BufferingListener> bufferingListeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList<Player.VideoListener> videoListeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList<Player.RequestFocusResultListener> focusResultListeners = new CopyOnWriteArrayList<>();

    private int videoHeight = 0;

    private int videoWidth = 0;

    /**
     * Last error codes from onError, kept alongside the PlaybackException built from them.
     */
    private String errorExtra;

    private int errorWhat;

    /**
     * Read only in initIjkPlayer, where it calls setAudioDisable on a new Ijk player.
     */
    private boolean audioDisabled;

    /**
     * Error handed to listeners by notifyError, so it is assigned before each call; both release
     * paths clear it, and initIjkPlayer skips configuration while it is non-null.
     */
    private PlaybackException playbackException;

    /**
     * Seconds of media ahead of the play position that count as well buffered in the buffering
     * callback; 15 by default.
     */
    private int bufferSeconds = DEFAULT_BUFFER_SECONDS;

    /**
     * Passed to setLooping on each new Ijk player.
     */
    private boolean looping = DEFAULT_LOOPING;

    private boolean playWithoutFocus = DEFAULT_PLAY_WITHOUT_FOCUS;

    private boolean useIjkPlayer = DEFAULT_USE_IJK;

    private boolean requestAudioFocus = DEFAULT_REQUEST_AUDIO_FOCUS;

    /**
     * Set once 95 percent is buffered; blocks both buffering notices until handlerPrepare clears
     * it.
     */
    private boolean bufferingEndSent = false;

    /**
     * Chooses the mediacodec option in initIjkPlayer: 0 and 2 turn it on, any other value turns it
     * off.
     */
    private int decodeMode = DEFAULT_DECODE_MODE;

    /**
     * True between a reported buffering start and end; onBandWidthSample forwards samples only
     * while it is set.
     */
    private boolean bandWidthSampling = false;

    /**
     * Held while onInfo2 handles an event and while a bandwidth sample is forwarded, so those two
     * blocks do not interleave.
     */
    private final Object seekLock = new Object();

    /**
     * Duration cache in ms: startPlay sets it to 0, getDuration stores results and returns
     * positive ones without asking the player again, and -1 marks a missing player or failed read;
     * seekTo uses it as the upper clamp.
     */
    private long cachedDuration = -1;

    /**
     * Mirrors the last value sent through sendIsLoadingEvent; set by a play request or seek and
     * cleared by prepare completion, buffering end or seek completion.
     */
    private boolean loading = false;

    /**
     * Set by a code 6 info event outside a seek; the next buffering end clears it and takes the
     * reduced resume path.
     */
    private boolean changingSurface = false;

    /**
     * Combined with playState in isPlaying, and checked in onPrepared and onSeekComplete to decide
     * whether to keep playing.
     */
    private boolean playWhenReady = true;

    /**
     * Set by handlerPause when an Android player is paused while still loading; onPrepared then
     * pauses instead of reporting playback and clears it.
     */
    private boolean pauseWhenReady = false;

    /**
     * Makes handlerPrepare run its environment setup once; both release paths reset it.
     */
    private boolean prepared = false;

    /**
     * Last value sent by sendIsPlayingChangeEvent, used to suppress repeats.
     */
    private boolean playing = false;

    /**
     * Item last given to handlerPlay; reset rebuilds it and onPrepared reads its clipping start.
     */
    private MediaItem mediaItem = null;

    /**
     * True from seekTo until seek completion (callback or info 10100) or a failed seekTo call;
     * isLoading2 returns it.
     */
    private boolean seeking;

    @Nullable
    private Context context;

    private View view;

    /**
     * Set when focus is lost during playback or loading and kept through repeated losses; cleared
     * on focus gain or a granted request.
     */
    private boolean needResumeWhenFocusGain = false;

    /**
     * Whether focus is held; initialize returns true at once when set and makes no new request.
     */
    private boolean holdAudioFocus = false;

    /**
     * Set when the surface is destroyed during playback; onSurfaceReady clears it when a new
     * surface arrives while playState is 1.
     */
    private boolean resumeOnSurfaceReady;

    private AudioFocusInt audioFocus;

    /**
     * Guards the focus flags shared by the focus listener and the focus result callback.
     */
    private final Object focusLock = new Object();

    /**
     * Set when the focus request answers with a delay (result 2); the next focus gain clears it.
     */
    private boolean focusDelayed = false;

    private PlayerData bufferStats = new PlayerData(-1);

    /**
     * Wall-clock start of the wait for the first buffer, or -1 when none is pending;
     * handlerPrepare sets it if unset, and the first of onPrepared or a buffering start stores the
     * elapsed time in bufferStats and resets it.
     */
    private long bufferStartTime = -1;

    /**
     * Reacts to system focus changes. Gain marks focus as held and calls stop, which posts a
     * resume when a player exists and is not playing; both kinds of loss remember whether playback
     * or loading was active, then pause.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            MLog.d(
                TAG,
                "onAudioFocusChange: " + focusChange + ", mNeedResumeWhenFocusGain: "
                    + needResumeWhenFocusGain + ", holdAudioFocus: " + holdAudioFocus);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    synchronized (focusLock) {
                        holdAudioFocus = true;
                        // Clears the pending resume and delay flags on gain; stop is called
                        // whether or not they were set, still under focusLock.
                        if (focusDelayed || needResumeWhenFocusGain) {
                            focusDelayed = false;
                            needResumeWhenFocusGain = false;
                        }
                        stop();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    synchronized (focusLock) {
                        holdAudioFocus = false;
                        // ORs with the old value so a second loss before any gain keeps an earlier
                        // request to resume.
                        needResumeWhenFocusGain = isPlaying() || isLoading() || needResumeWhenFocusGain;
                        focusDelayed = false;
                    }
                    // Pause runs outside focusLock; it only queues a message for the handler
                    // thread.
                    pausePlayback();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    synchronized (focusLock) {
                        holdAudioFocus = false;
                        needResumeWhenFocusGain = isPlaying() || isLoading() || needResumeWhenFocusGain;
                        focusDelayed = false;
                    }
                    pausePlayback();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Updates loading and tells event listeners through onPlayWhenReadyChanged only when the value
     * changes; two true calls in a row notify once.
     */
    private void sendIsLoadingEvent(boolean isLoad) {
        MLog.i(TAG, "sendIsLoadingEvent isLoad:" + isLoad);
        if (loading == isLoad) {
            MLog.i(TAG, "isLoading not changed, do not send");
            return;
        }
        loading = isLoad;
        for (Player.EventListener listener : eventListeners) {
            listener.onPlayWhenReadyChanged(loading);
        }
    }

    /**
     * Gives up focus through the helper; holdAudioFocus is cleared only on reported success, and
     * without a helper it returns false.
     */
    private boolean abandonAudioFocus() {
        boolean result = false;
        if (audioFocus != null) {
            result = audioFocus.abandonAudioFocus(audioFocusListener);
        }
        if (result) {
            holdAudioFocus = false;
        }
        return result;
    }

    private void sendIsPlayingChangeEvent(boolean isPlaying) {
        if (playing != isPlaying) {
            MLog.d(TAG, "[sendIsPlayingChangeEvent]isPlaying:" + isPlaying);
            playing = isPlaying;
            for (Player.EventListener listener : eventListeners) {
                listener.onIsPlayingChanged(isPlaying);
            }
        }
    }

    /**
     * Stores and broadcasts a new playback state, ignoring a repeat of the current one.
     */
    private void sendPlayStateEvent(int state) {
        if (playState == state) {
            return;
        }
        playState = state;
        for (Player.EventListener listener : eventListeners) {
            listener.onPlaybackStateChanged(playState);
        }
    }

    /**
     * Sends the current playbackException to each event listener; callers assign it first.
     */
    private void notifyError() {
        for (Player.EventListener listener : eventListeners) {
            listener.onPlayerError(playbackException);
        }
    }

    /**
     * Routes info events to onInfo2 on the current player; does nothing without a player.
     */
    private void setInfoListener() {
        IMediaPlayer.OnInfoListener infoListener = this::onInfo2;
        if (mediaPlayer != null) {
            mediaPlayer.setOnInfoListener(infoListener);
        }
    }

    /**
     * Installs a buffering listener that sends at most one notice per player: code 4 when enough
     * media lies ahead of the position, or code 3 at 95 percent buffered.
     */
    private void setBufferingUpdateListener() {
        MLog.d(TAG, "setOnBufferingUpdateListener");
        IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
            // Belongs to this listener object, so each new player gets a fresh flag through
            // setPlayerListeners.
            boolean notified = false;

            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                bufferedPercent = percent;
                // Lead in ms is duration * percent / 100 - position, in long arithmetic. With
                // duration 240000, 40 percent and position 30000 that is 96000 - 30000 = 66000,
                // above 15 * 1000, so code 4 goes out.
                if (getDuration() * percent / 100 - getCurrentPosition()
                    > bufferSeconds * 1000
                    && !bufferingEndSent) {
                    if (!notified) {
                        notified = true;
                        for (Player.BufferingListener listener : bufferingListeners) {
                            listener.onBufferingUpdate(4);
                        }
                    }
                } else if (bufferedPercent >= 95 && !bufferingEndSent) {
                    bufferingEndSent = true;
                    if (!notified) {
                        notified = true;
                        for (Player.BufferingListener listener : bufferingListeners) {
                            listener.onBufferingUpdate(3);
                        }
                    }
                }
            }
        };

        if (mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        }
    }

    private void setCompletionListener() {
        IMediaPlayer.OnCompletionListener onCompletionListener =
            iMediaPlayer -> QQVideoPlayer.this.onCompletion(iMediaPlayer);

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
    }

    private void setErrorListener() {
        IMediaPlayer.OnErrorListener onErrorListener = (iMediaPlayer, i, i1) ->
            QQVideoPlayer.this.onError(iMediaPlayer, i, i1);

        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(onErrorListener);
        }
    }

    private void setPreparedListener() {
        IMediaPlayer.OnPreparedListener onPreparedListener =
            iMediaPlayer -> QQVideoPlayer.this.onPrepared(iMediaPlayer);

        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(onPreparedListener);
        }
    }

    /**
     * Registered only on an Android player; Ijk players report seek completion through info 10100
     * in onInfo2.
     */
    private void setSeekCompleteListener() {
        IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener =
            iMediaPlayer -> QQVideoPlayer.this.onSeekComplete(iMediaPlayer);

        if (mediaPlayer != null && mediaPlayer instanceof AndroidMediaPlayer) {
            mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        }
    }

    private void setVideoSizeChangedListener() {
        IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener =
            (iMediaPlayer, width, height, sarNum, sarDen) ->
                QQVideoPlayer.this.onVideoSizeChanged(iMediaPlayer, width, height, sarNum, sarDen);

        if (mediaPlayer != null) {
            mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        }
    }

    /**
     * Binds every callback to the current mediaPlayer; it runs again for each new player because
     * listeners belong to the player instance.
     */
    private void setPlayerListeners() {
        setBufferingUpdateListener();
        setCompletionListener();
        setErrorListener();
        setPreparedListener();
        setVideoSizeChangedListener();
        setSeekCompleteListener();
        setInfoListener();
    }

    /**
     * Resets the duration cache, applies the fhd decode switch, then plays the item's URI on the
     * current thread, or reports an error and sends state 4 when there is no URI.
     */
    private void startPlay(MediaItem item) {
        MLog.d(TAG, "[startPlay]");

        cachedDuration = 0;

        if (item != null && item.playbackProperties != null) {
            // For the "fhd" resolution an Ijk player present at this point gets decode mode 1; the
            // cast relies on useIjkPlayer meaning the player is an IjkMediaPlayer.
            if ("fhd".equals(item.playbackProperties.videoResolution)) {
                QVLog.debug(TAG, "Change to hard decode for fhd");
                if (useIjkPlayer && mediaPlayer != null) {
                    ((IjkMediaPlayer) mediaPlayer).setVideoDecodeMode(1);
                }
            }
        }

        if (item != null && item.playbackProperties != null && item.playbackProperties.uri != null) {
            handlerPlayUrl(item.playbackProperties.uri.toString());
        } else {
            playbackException = PlaybackException.create("playback uri is null");
            notifyError();
            sendPlayStateEvent(4);
        }
    }

    /**
     * Synchronized on the instance; each call makes a fresh HandlerThread and a handler on its
     * looper, replacing the earlier references.
     */
    private synchronized void startPlayerHandlerThread() {
        MLog.d(TAG, "startPlayerHandlerThread mvHandlerIsNull: " + (playerHandler == null));
        handlerThread = new HandlerThread("QQVideoPlayer");
        handlerThread.start();
        playerHandler = new MVPlayerHandler(handlerThread.getLooper());
    }

    /**
     * Tags later log lines with the item's mediaId, or "null" when there is no item.
     */
    private void logMediaItemUri(MediaItem mediaItem) {
        if (mediaItem != null) {
            QVLog.setMediaId(mediaItem.mediaId);
        } else {
            QVLog.setMediaId("null");
        }
    }

    /**
     * Runs queued commands on the handler thread by message code: 1 plays msg.obj as a URL, 2
     * pauses, 4 seeks to the Long in msg.obj, 5 resumes, 6 releases; other codes are ignored.
     */
    private class MVPlayerHandler extends Handler {
        MVPlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: { // play url
                    String movieUrl = (String) msg.obj;
                    handlerPlayUrl(movieUrl);
                    break;
                }
                case 2: { // pause
                    handlerPause();
                    break;
                }
                case 4: { // seek
                    handlerSeekTo((Long) msg.obj);
                    break;
                }
                case 6: { // release
                    handlerRelease();
                    break;
                }
                case 5: { // resume
                    handlerResume2();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Detaches each callback before release so the wrapper stops receiving events from that
     * player; with no player the NullPointerException is caught and logged.
     */
    private void clearListeners() {
        MLog.d(TAG, "clearListeners");
        try {
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.setOnInfoListener(null);
        } catch (Exception e) {
            MLog.e(TAG, "clearListeners failed", e);
        }
    }

    /**
     * SurfaceView path: a created surface becomes the render target and a destroyed one is
     * dropped; size changes are only logged.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            QVLog.debug(TAG, "surfaceCreated");
            surface = holder.getSurface();
            onSurfaceReady();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            QVLog.debug(TAG, "surfaceChanged format: "
                + format
                + " width: "
                + width
                + " height: "
                + height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            onSurfaceDestroyed();
        }
    };

    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            QVLog.debug(TAG, "onSurfaceTextureAvailable");
            // Wraps the SurfaceTexture in a new Surface for the player.
            QQVideoPlayer.this.surface = new Surface(surface);
            onSurfaceReady();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            onSurfaceDestroyed();
            // Returning true lets TextureView release the SurfaceTexture.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Queues the new surface for the player thread; if a destroyed surface interrupted playback
     * and the state is 1, the pending flag is cleared.
     */
    private void onSurfaceReady() {
        setVideoSurface2(surface);
        if (resumeOnSurfaceReady && playState == 1) {
            MLog.d(TAG, "surfaceCreated resume");
            resumeOnSurfaceReady = false;
        }
    }

    /**
     * Drops the cached surface and remembers whether playback was running.
     */
    private void onSurfaceDestroyed() {
        QVLog.debug(TAG, "surfaceDestroyed");
        surface = null;
        if (isPlaying()) {
            resumeOnSurfaceReady = true;
        }
    }

    /**
     * Sends state 1 and not-playing at once, then pauses the player. An Android player still
     * loading is not paused directly: pauseWhenReady defers the pause to onPrepared. A failing
     * pause becomes a reported error.
     */
    private void handlerPause() {
        sendPlayStateEvent(1);
        sendIsPlayingChangeEvent(false);
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer instanceof AndroidMediaPlayer && loading) {
                    pauseWhenReady = true;
                } else {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                MLog.e(TAG, "handlerPause", e);
                playbackException = PlaybackException.create("pause player");
                notifyError();
            }
        }
    }

    /**
     * Handles message 6. Same teardown as releasePlayer but keeps audio focus and skips the
     * VideoPlayerUtil release hook.
     */
    private void handlerRelease() {

        MLog.d(TAG, "handlerRelease");

        BandWidthHelper.INSTANCE.clearSampleListener();

        // Listeners come off first, then the state and playing events go out before the player
        // itself is released.
        clearListeners();

        sendPlayStateEvent(4);

        sendIsPlayingChangeEvent(false);

        playbackException = null;

        if (mediaPlayer != null) {
            // Ijk players are released directly; the Android player is stopped before release.
            // Errors and other throwables are logged and swallowed, so the fields below are reset
            // even when release throws.
            if (useIjkPlayer) {
                MLog.i(TAG, "release ijkplayer");
                try {
                    mediaPlayer.release();

                } catch (Error error) {
                    MLog.e(TAG, "release ijkplayer error", error);

                } catch (Throwable e) {
                    MLog.e(TAG, "release ijkplayer", e);
                }
            } else {
                MLog.i(TAG, "release on AndroidMediaPlayer, release");
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();

                } catch (Error error) {
                    MLog.e(TAG, "release AndroidMediaPlayer error", error);

                } catch (Throwable e) {
                    MLog.e(TAG, "release AndroidMediaPlayer", e);
                }
            }
        }
        mediaPlayer = null;
        prepared = false;
    }

    /**
     * Handles message 5: checks focus or playWithoutFocus, sends state 3 and playing, then starts
     * the player. Without focus it tells focus listeners and leaves the player untouched.
     * Exceptions from start are logged only.
     */
    private void handlerResume2() {
        if (mediaPlayer != null) {
            try {
                // initialize runs first, so a focus request is still made when playWithoutFocus is
                // set; its result decides only when playWithoutFocus is false.
                boolean start = initialize(context) || playWithoutFocus;
                if (!start) {
                    MLog.d(TAG, "handlerResume(), requestFocus fail, do not play.");
                    for (Player.RequestFocusResultListener listener : focusResultListeners) {
                        listener.onFocusResult();
                    }
                    return;
                }
                sendPlayStateEvent(3);
                sendIsPlayingChangeEvent(true);
                mediaPlayer.start();
            } catch (Exception e) {
                MLog.e(TAG, "cannot play", e);
            }
        }
    }

    /**
     * Handles message 4; a failing seek clears seeking so the wrapper does not stay in a seek.
     */
    private void handlerSeekTo(Long position) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(position);
            } catch (Exception e) {
                MLog.e(TAG, "cannot play", e);
                seeking = false;
            }
        }
    }

    /**
     * Builds a fresh player for the URL: stop and release any old one, create an Ijk or Android
     * player with listeners, set surface and data source, then prepareAsync. Each failing step
     * reports a PlaybackException and returns; success continues in onPrepared.
     */
    private void handlerPlayUrl(String url) {
        MLog.d(TAG, "play url: " + url);

        // A failure releasing the old player aborts before any new player is created.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                MLog.e(TAG, "release before prepareAsync failed", e);
                playbackException = PlaybackException.create("cannot release before prepareAsync");
                notifyError();
                sendPlayStateEvent(4);
                return;
            }
        }

        if (!useIjkPlayer) {
            MLog.d(TAG, "handler start create android media player");
            try {
                mediaPlayer = new AndroidMediaPlayer();
            } catch (Exception exception) {
                QVLog.exception(TAG, exception);
                playbackException = PlaybackException.createWithCause(
                    "create android media player failed", exception);
                notifyError();
                return;
            }
            setPlayerListeners();
            MLog.i(TAG, "prepare create android media player succeed");
        } else {
            initIjkPlayer();
        }

        // Creation failures inside initIjkPlayer are reported there; this branch handles a null
        // Ijk player and also ends loading.
        if (mediaPlayer == null && useIjkPlayer) {
            QVLog.error(TAG, "create player error");
            playbackException = PlaybackException.create("cannot get player");
            notifyError();
            sendIsLoadingEvent(false);
            sendPlayStateEvent(4);
            return;
        }

        try {
            if (surface == null) {
                MLog.e(TAG, "surface is null");
            }
            // A null surface is logged but still passed to setSurface; a failure here or in
            // setDataSource reports the URL and sends state 4.
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(url);
        } catch (Exception exception) {
            MLog.e(TAG, "setDataSource failed", exception);
            exception.printStackTrace();
            playbackException = PlaybackException.create("cannot io this play url: " + url);
            notifyError();
            sendPlayStateEvent(4);
            return;
        }

        if (mediaPlayer != null) {
            try {
                mediaPlayer.prepareAsync();
            } catch (Exception exception) {
                MLog.e(TAG, "prepareAsync failed", exception);
                playbackException = PlaybackException.create("cannot prepareAsync this play url: " + url);
                notifyError();
                sendPlayStateEvent(4);
                return;
            }
        } else {
            MLog.i(TAG, "mIjkPlayer DO NOT prepareAsync, since is null");
        }
        MLog.i(TAG, "prepareAsync succeed");
    }

    /**
     * Creates and configures an IjkMediaPlayer with loadLibrary as its native library loader; a
     * throwable during loading or construction is reported and the method returns without
     * configuring.
     */
    private void initIjkPlayer() {
        MLog.d(TAG, "initIJK create ijkplayer");

        try {
            SoLibraryManager.loadAndDownloadLibrary("audio_common");
            mediaPlayer = new IjkMediaPlayer((this::loadLibrary));
        } catch (Throwable e) {
            QVLog.exception(TAG, e);
            playbackException = PlaybackException.createWithCause("create ijkplayer failed", e);
            notifyError();
            return;
        }
        MLog.i(TAG, "prepare create ijkplayer succeed");

        try {
            // Configuration runs only when no error is pending, which includes a library failure
            // reported by loadLibrary during construction. Options cover frame dropping, probe
            // fps, accurate seek, reconnect, pre-read buffer and minimum delays; any exception
            // here is logged and ignored.
            if (playbackException == null && mediaPlayer != null) {

                if (audioDisabled) {
                    QVLog.debug(TAG, "setAudioDisable");
                    mediaPlayer.setAudioDisable();
                }

                mediaPlayer.setLooping(looping);

                ((IjkMediaPlayer) mediaPlayer).setScreenOnWhilePlaying(true);

                ((IjkMediaPlayer) mediaPlayer).setOption(
                    IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 10L);
                ((IjkMediaPlayer) mediaPlayer).setOption(
                    IjkMediaPlayer.OPT_CATEGORY_PLAYER, "open_probe_fps", 0L);
                ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "enable-accurate-seek", 1L);

                ((IjkMediaPlayer) mediaPlayer).setOption(
                    IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L);
                ((IjkMediaPlayer) mediaPlayer).setPreReadingBuffer(150L);

                ((IjkMediaPlayer) mediaPlayer).setMinimumFrameDelay(100);
                ((IjkMediaPlayer) mediaPlayer).setMinimumPlayDelay(100);

                ((IjkMediaPlayer) mediaPlayer).setVideoDecodeMode(1);

                QVLog.info(TAG, "decodeOption:" + decodeMode);

                // The default decodeMode 2 sets "mediacodec" to 1; a value such as 1 sets it to 0.
                if (decodeMode == 0 || decodeMode == 2) {
                    ((IjkMediaPlayer) mediaPlayer).setOption(
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);
                } else {
                    ((IjkMediaPlayer) mediaPlayer).setOption(
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0L);
                }

                setPlayerListeners();
            }
        } catch (Exception e) {
            MLog.e(TAG, "[handlerPrepare] failed ignored:" + e);
        }
    }

    /**
     * Loads one named native library through SoLibraryManager and returns whether it succeeded; a
     * failure also sets and reports playbackException.
     */
    private boolean loadLibrary(String libName)
        throws UnsatisfiedLinkError, SecurityException {
        boolean succeed = true;
        try {
            QVLog.error(TAG, "sLocalLibLoader = " + libName);
            SoLibraryManager.loadAndDownloadLibrary(libName);

            QVLog.error(TAG, "sLocalLibLoader finish = " + libName);
        } catch (Throwable e) {
            QVLog.exception(TAG, e);
            succeed = false;

            playbackException = PlaybackException.createWithCause("load ijkplayer so failed ", e);
            notifyError();
        }
        return succeed;
    }

    /**
     * Runs on the handler thread for setMediaItem: marks loading, stores the item, rejects an item
     * without playback properties with source 900 and subcode 10001, runs start hooks and
     * statistics, cancels preloads and starts a non-empty URI.
     */
    private void handlerPlay(MediaItem item) {

        MLog.d(TAG, "[play]");
        sendIsLoadingEvent(true);
        mediaItem = item;

        if (item == null || item.playbackProperties == null) {
            MLog.e(TAG, "play failed since mediaItem is null");
            playbackException = PlaybackException.create("cannot play empty media item");
            playbackException.errorSource = 900;
            playbackException.errorSubCode = 10001;
            notifyError();
            sendIsLoadingEvent(false);
            sendPlayStateEvent(4);
            return;
        }

        VideoPlayerUtil.onPlayerStart();

        logMediaItemUri(mediaItem);

        MvPlayTimeStatistics.reset();

        QVLog.debug(TAG, "start to play mv "
            + item.tag + "-" + item.playbackProperties.subtitles
            + ", mCurResolution is " + item.playbackProperties.videoResolution);

        MvPlayTimeStatistics.startPlay();

        QVLog.info(TAG, "cancelAllPreloadAsync()");

        VideoPlayerUtil.cancelAllPreload();

        // An empty URI string gets the same 900 / 10001 error as a missing item and ends loading.
        if (!TextUtils.isEmpty(item.playbackProperties.uri.toString())) {
            QVLog.info(TAG, "start to play pure url video");
            startPlay(item);
        } else {
            //缺少播放链接
            playbackException = PlaybackException.create("no uri to play");
            playbackException.errorSource = 900;
            playbackException.errorSubCode = 10001;
            notifyError();
            sendIsLoadingEvent(false);
            sendPlayStateEvent(4);
        }
    }

    /**
     * Runs on the handler thread for prepare. The first call sets up the environment and
     * statistics between a loading true/false pair; later calls until release only restart the
     * prepare timer and the buffering notice.
     */
    private void handlerPrepare() {

        MLog.d(TAG, "[prepare]");

        if (prepared) {
            MLog.d(TAG, "prepare already");
            prepareStartTime = SystemClock.elapsedRealtime();
            bufferingEndSent = false;
            return;
        }
        sendIsLoadingEvent(true);
        VideoPlayerUtil.onPrepareStart();
        VideoPlayerUtil.prepareEnvironment();
        MvPlayTimeStatistics.reset();
        VideoPlayerUtil.onPrepareEnd();
        prepareStartTime = SystemClock.elapsedRealtime();
        bufferingEndSent = false;

        // Keeps an earlier pending start time, so the first-buffer duration spans from the first
        // prepare.
        if (bufferStartTime < 0) {
            bufferStartTime = System.currentTimeMillis();
        }
        sendIsLoadingEvent(false);
        prepared = true;
    }

    /**
     * Handles release: detach listeners, send state 4 and not-playing, give up audio focus, run
     * the release hook, clear the error, then release the player as handlerRelease does and reset
     * mediaPlayer and prepared.
     */
    private void releasePlayer() {

        MLog.d(TAG, "[release]");

        BandWidthHelper.INSTANCE.clearSampleListener();

        clearListeners();

        sendPlayStateEvent(4);
        sendIsPlayingChangeEvent(false);
        abandonAudioFocus();

        VideoPlayerUtil.onPlayerRelease();

        playbackException = null;

        if (mediaPlayer != null) {
            if (useIjkPlayer) {
                MLog.i(TAG, "release ijkplayer");
                try {
                    mediaPlayer.release();

                } catch (Error error) {
                    MLog.e(TAG, "release ijkplayer error", error);

                } catch (Throwable e) {
                    MLog.e(TAG, "release ijkplayer", e);
                }
            } else {
                MLog.i(TAG, "release on AndroidMediaPlayer, release");
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();

                } catch (Error error) {
                    MLog.e(TAG, "release AndroidMediaPlayer error", error);

                } catch (Throwable e) {
                    MLog.e(TAG, "release AndroidMediaPlayer", e);
                }
            }
        }
        mediaPlayer = null;
        prepared = false;
    }

    @NonNull
    private Unit onAudioFocusResult(Integer focusResult) {
        synchronized (focusLock) {
            if (focusResult.intValue() == 0) {
                MLog.e(TAG, "grant audio focus failed");
            } else if (focusResult.intValue() == 1) {
                MLog.d(TAG, "grant audio focus succeed");
                playbackNow();
            } else if (focusResult.intValue() == 2) {
                MLog.e(TAG, "grant audio focus delay");
                focusDelayed = true;
            }
        }
        return Unit.INSTANCE;
    }


    /**
     * Maps each player info code to a buffering-listener event under seekLock and updates state
     * for buffering, first frame, seek and surface changes; returns true to mark the info as
     * handled.
     */
    private boolean onInfo2(IMediaPlayer iMediaPlayer, int what, int extra) {
        MLog.d(
            TAG,
            "onInfo() called with: iMediaPlayer = ["
                + iMediaPlayer
                + "], what = ["
                + QQVideoPlayerUtil.INSTANCE.getMediaInfoName(what)
                + "], extra = ["
                + extra
                + "]");

        synchronized (seekLock) {
            // 6 is the starting value; each case picks its own code, and any unlisted info gives
            // 2.
            int event = 6;
            switch (what) {
                // Buffering start sets state 2 only when not already loading and extra is not 1
                // (logged as a surface change). In each case it starts the bandwidth sample loop,
                // sends not-playing and records a pending first-buffer time once.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (isLoading()) {
                        MLog.i(TAG, "[MEDIA_INFO_BUFFERING_START] is loading now, do not send state_buffering");
                    } else if (extra == 1) {
                        MLog.i(TAG, "[MEDIA_INFO_BUFFERING_START] change surface, do not send state_buffering");
                    } else {
                        MLog.i(TAG, "[MEDIA_INFO_BUFFERING_START] buffer start");
                        bandWidthSampling = true;
                        sendPlayStateEvent(2);
                    }
                    handler.sendEmptyMessage(1);
                    sendIsPlayingChangeEvent(false);
                    if (bufferStartTime > 0) {
                        bufferStats.setPlayerFirstBufferDuration(System.currentTimeMillis() - bufferStartTime);
                        bufferStartTime = -1;
                    }
                    event = 1;
                    break;
                // Tells video listeners that the first frame is out.
                case 910:
                    for (Player.VideoListener listener : videoListeners) {
                        listener.onFirstFrame();
                    }
                    event = 7;
                    break;
                // Code 6 during a seek only logs; otherwise it flags a surface change for the next
                // buffering end.
                case 6:
                    if (seeking) {
                        MLog.d(TAG, "[MEDIA_INFO_SEEK_START] isSeeking");
                    } else {
                        changingSurface = true;
                        MLog.d(TAG, "[MEDIA_INFO_SEEK_START] isChangingSurface");
                    }
                    event = 2;
                    break;
                // Buffering end stops sampling. Normally it sends state 3, playing and
                // not-loading, and during a seek calls stop, which posts a resume if the player is
                // idle. After a surface change it only restores playing state when the player is
                // already playing.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    bandWidthSampling = false;
                    MLog.d(TAG, "[MEDIA_INFO_BUFFERING_END] playstate = " + playState);
                    if (mediaPlayer != null && !changingSurface) {
                        sendPlayStateEvent(3);
                        sendIsPlayingChangeEvent(true);
                        sendIsLoadingEvent(false);
                        if (seeking) {
                            stop();
                        }
                    } else {
                        changingSurface = false;
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            MLog.d(TAG, "[MEDIA_INFO_BUFFERING_END] changeSurface and resume");
                            sendPlayStateEvent(3);
                            sendIsPlayingChangeEvent(true);
                        }
                    }
                    BandWidthHelper.INSTANCE.clearSampleListener();
                    event = 2;
                    // Removing message 1 ends the once-a-second sample loop started at buffering
                    // start.
                    handler.removeMessages(1);
                    break;
                // Logged as seek completion; clears seeking.
                case 10100:
                    if (seeking) {
                        MLog.d(TAG, "onSeekComplete");
                        seeking = false;
                    }
                    event = 2;
                    break;
                case 704:
                    event = 5;
                    break;
                case 705:
                    event = 6;
                    break;
                default:
                    event = 2;
                    break;
            }
            for (Player.BufferingListener listener : bufferingListeners) {
                listener.onBufferingUpdate(event);
            }
        }
        return true;
    }

    /**
     * Sends state 4 and ends loading, then compares duration and position. For Ijk,
     * onRenderedFirstFrame fires only within 1000 ms of the end: duration 200000 and position
     * 199500 give 500, which fires; 195000 gives 5000, which does not. The Android player fires it
     * without the check.
     */
    private void onCompletion(IMediaPlayer iMediaPlayer) {
        MLog.d(TAG, "onCompletion");
        sendPlayStateEvent(4);
        sendIsLoadingEvent(false);

        long duration = 0;
        long currentPosition = 0;
        if (mediaPlayer != null) {
            try {
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
            duration = mediaPlayer.getDuration();
        }

        MLog.d(TAG, "duration: " + duration + ", currentPosition: " + currentPosition);

        if (useIjkPlayer) {
            if (duration - currentPosition < 1000) {
                for (Player.EventListener listener : eventListeners) {
                    listener.onRenderedFirstFrame();
                }
            }
        } else {
            for (Player.EventListener listener : eventListeners) {
                listener.onRenderedFirstFrame();
            }
        }
    }

    /**
     * Records the codes, builds an exception named what_extra, e.g. what 1 and extra -1004 give
     * "1_-1004", sets source and subcode from them and reports it.
     */
    private boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        QVLog.error(TAG, "onError, what:" + what + ", extra:" + extra);
        errorWhat = what;
        errorExtra = String.valueOf(extra);
        if (mediaPlayer != null) {
            // Returning false below marks the error as unhandled, which on Android's media player
            // leads to the completion callback; detaching it first keeps completion from running
            // after an error.
            mediaPlayer.setOnCompletionListener(null);
        }
        playbackException = PlaybackException.create(what + "_" + extra);
        playbackException.errorSource = what;
        playbackException.errorSubCode = extra;
        notifyError();
        return false;
    }

    /**
     * Prepare finished: records timing and first-buffer duration, checks audio focus, starts an
     * Android player by hand, then reports playing or pauses, ends loading and seeks to a clipping
     * start.
     */
    private void onPrepared(IMediaPlayer iMediaPlayer) {
        MLog.d(TAG, "onPrepared");
        prepareEndTime = SystemClock.elapsedRealtime();
        long totalTime = prepareEndTime - prepareStartTime;
        if (bufferStartTime > 0) {
            bufferStats.setPlayerFirstBufferDuration(System.currentTimeMillis() - bufferStartTime);
            bufferStartTime = -1;
        }
        MvPlayTimeStatistics.startBuffer();
        MvPlayTimeStatistics.reportFirstBufferStep(totalTime);
        QVLog.info(
            TAG,
            "[MvPlayTimeStatistics]"
                + " total time = "
                + totalTime);

        // Without focus and with playWithoutFocus false, focus listeners are told and the method
        // returns before loading is cleared.
        boolean start = initialize(context) || playWithoutFocus;
        if (!start) {
            MLog.d(TAG, "play(), requestFocus fail, do not play.");
            for (Player.RequestFocusResultListener listener : focusResultListeners) {
                listener.onFocusResult();
            }
            return;
        }

        try {
            //AndroidMediaPlayer需手动start
            if (mediaPlayer != null && mediaPlayer instanceof AndroidMediaPlayer) {
                MLog.d(TAG, "onPrepared, android media player need start manual");
                mediaPlayer.start();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        MLog.d(TAG, "onPrepared, isPlayWhenReady = " + playWhenReady + ", needPauseWhenRead = " + pauseWhenReady);
        // Reports playback unless a pause arrived while loading; otherwise pause queues message 2
        // and the deferred flag is cleared.
        if (playWhenReady && !pauseWhenReady) {
            MLog.d(TAG, "onPrepared, play when ready");
            sendPlayStateEvent(3);
            sendIsPlayingChangeEvent(true);
        } else {
            MLog.d(TAG, "onPrepared, pause when ready");
            pause();
            if (pauseWhenReady) {
                pauseWhenReady = false;
            }
        }
        sendIsLoadingEvent(false);

        // A positive clipping start such as 30000 makes the player seek there after starting; 0 or
        // no clipping skips the seek.
        if (mediaItem != null && mediaItem.clippingProperties != null && mediaItem.clippingProperties.startMs > 0) {
            try {
                MLog.d(TAG, "onPrepared, seek to " + mediaItem.clippingProperties.startMs);
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(mediaItem.clippingProperties.startMs);
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * Android-player seek callback: clears seeking, resumes an idle player when playWhenReady is
     * set, then sends not-loading, state 3 and playing.
     */
    private void onSeekComplete(IMediaPlayer iMediaPlayer) {
        MLog.d(TAG, "onSeekComplete isPlaying :" + mediaPlayer.isPlaying());
        seeking = false;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            MLog.d(TAG, "onSeekComplete STATE_IDLE");
            if (playWhenReady) {
                MLog.d(TAG, "onSeekComplete resume");
                stop();
            }
        }
        sendIsLoadingEvent(false);
        sendPlayStateEvent(3);
        sendIsPlayingChangeEvent(true);
    }

    /**
     * Stores the new size for getVideoWidth and getVideoHeight and forwards it to video listeners.
     */
    private void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height,
        int sarNum, int sarDen) {
        MLog.i(TAG, width + "-" + height + "-" + sarNum + "-" + sarDen);
        videoWidth = width;
        videoHeight = height;
        for (Player.VideoListener listener : videoListeners) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    /**
     * Runs on the handler thread: stores the surface and, if a player exists, attaches it and asks
     * it to keep the screen on; errors are logged.
     */
    private void handlerSetVideoSurface(Surface surface) {
        MLog.d(TAG, "[setVideoSurface] called with: surface = [" + surface + "]");
        try {
            this.surface = surface;
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
            if (mediaPlayer != null) {
                mediaPlayer.setScreenOnWhilePlaying(true);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * 失去音频焦点时暂停播放
     */
    private void pausePlayback() {
        MLog.d(TAG, "pausePlayback");

        pause();
    }

    private void playbackNow() {
        MLog.d(TAG, "playbackNow");

    }

    @Override
    public boolean isLoading() {
        MLog.d(TAG, "isLoading() returned: " + loading);
        return loading;
    }

    /**
     * Queues the surface change on the handler thread so it is applied in order with the other
     * queued player commands, restarting the thread if needed.
     */
    @Override
    public void setVideoSurface2(Surface surface) {
        if (handlerThread == null || !handlerThread.isAlive()) {
            MLog.d(TAG, "[setVideoSurface] thread null or not alive");
            startPlayerHandlerThread();
        }
        if (playerHandler != null) {
            //保证其他线程可以安全设置
            playerHandler.post(() -> handlerSetVideoSurface(surface));
        }
    }

    /**
     * Posts message 5, the resume command, when a player exists and is not playing; otherwise does
     * nothing.
     */
    @Override
    public void stop() {
        MLog.d(TAG, "resume");
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            if (handlerThread == null || !handlerThread.isAlive()) {
                MLog.d(TAG, "[resume] thread null or not alive");
                startPlayerHandlerThread();
            }
            if (playerHandler != null) {
                playerHandler.sendMessage(Message.obtain(playerHandler, 5));
            }
        }
    }

    /**
     * Queues handlerPlay for the item on the handler thread; a null item reaches handlerPlay and
     * is reported there.
     */
    @Override
    public void setMediaItem(@Nullable MediaItem item) {
        if (handlerThread == null || !handlerThread.isAlive()) {
            MLog.d(TAG, "[play] thread null or not alive");
            startPlayerHandlerThread();
        }
        if (playerHandler != null) {
            //保证其他线程可以安全设置
            playerHandler.post(() -> handlerPlay(item));
        }
    }

    /**
     * Rebuilds the item with start position 0, then queues release, prepare and play; all three
     * post to the same handler thread, so they run in that order.
     */
    @Override
    public void reset() {
        MLog.d(TAG, "restart");
        if (mediaItem != null && mediaItem.playbackProperties != null) {
            mediaItem = mediaItem.newBuilder().setStartPositionMs(0L).build();
        }

        release();
        prepare();
        setMediaItem(mediaItem);
    }

    @Override
    public Surface getVideoSurface() {
        return this.surface;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Returns the seeking flag rather than loading.
     */
    @Override
    public boolean isLoading2() {
        return seeking;
    }

    /**
     * Returns 0 with no player or in state 4, otherwise the player's position; an exception from
     * the player also yields 0.
     */
    @Override
    public long getCurrentPosition() {
        if (mediaPlayer == null) {
            MLog.w(TAG, "current position is 0, since player is null");
            return 0;
        }
        if (playState == 4) {
            MLog.w(TAG, "current position is 0, since play state is end");
            return 0;
        }
        if (playState == 2) {
            MLog.i(TAG, "get current position on buffering");
        }
        long currentPosition = 0;
        try {
            currentPosition = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentPosition;
    }

    /**
     * Returns the cached duration once positive; Ijk players are asked without a try block, others
     * inside one that maps failures to -1. A result of 0 is stored but not treated as cached, so
     * the next call asks again.
     */
    @Override
    public long getDuration() {
        if (mediaPlayer == null) {
            MLog.e(TAG, "getDuration failed, player is null");
            cachedDuration = -1;
            return -1;
        }

        if (cachedDuration > 0) {
            return cachedDuration;
        }

        if (mediaPlayer instanceof IjkMediaPlayer) {
            cachedDuration = mediaPlayer.getDuration();
            return cachedDuration;
        }
        try {
            cachedDuration = mediaPlayer.getDuration();
        } catch (Exception e) {
            MLog.e(TAG, "getDuration: failed", e);
            cachedDuration = -1;
        }
        return cachedDuration;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    @Nullable
    public Player.VideoComponent getVideoComponent() {
        return this;
    }

    @Override
    public void addVideoListener(Player.VideoListener videoListener) {
        videoListeners.remove(videoListener);
    }

    /**
     * True only in state 3 with playWhenReady set.
     */
    @Override
    public boolean isPlaying() {
        MLog.d(TAG, "isPlaying() returned: " + (playState == 3 && isPlayWhenReady()));
        return playState == 3 && isPlayWhenReady();
    }

    @Override
    public void removeVideoListener(Player.VideoListener videoListener) {
        videoListeners.addIfAbsent(videoListener);
    }

    private QQVideoPlayer() {

    }

    /**
     * addIfAbsent keeps one entry per listener, so each is notified once per event.
     */
    @Override
    public void addListener(Player.EventListener listener) {
        eventListeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        eventListeners.remove(listener);
    }

    @Override
    public void addFocusListener(@NonNull Player.RequestFocusResultListener listener) {
        focusResultListeners.remove(listener);
    }

    @Override
    public void removeFocusListener(@NonNull Player.RequestFocusResultListener listener) {
        focusResultListeners.addIfAbsent(listener);
    }

    /**
     * Copies the builder settings, looks up the audio focus helper for the context and starts the
     * handler thread.
     */
    private QQVideoPlayer(Builder builder) {
        MLog.d(TAG, "QQVideoPlayer");

        this.context = builder.context;
        this.audioDisabled = builder.audioDisabled;
        this.bufferSeconds = builder.bufferSeconds;
        this.useIjkPlayer = builder.useIjkPlayer;
        this.requestAudioFocus = builder.requestAudioFocus;
        this.decodeMode = builder.decodeMode;
        this.looping = builder.looping;
        this.playWithoutFocus = builder.playWithoutFocus;

        this.audioFocus = VideoCallbackHelper.getInstance().getAudioFocus(context);

        startPlayerHandlerThread();
    }

    /**
     * Requests audio focus and returns whether playback may rely on it: false for a null context
     * or when requests are disabled, true at once when already held, otherwise the helper's
     * immediate answer. A grant clears the resume and delayed flags; delayed answers arrive in
     * onAudioFocusResult.
     */
    @Override
    public boolean initialize(@Nullable Context context) {
        boolean canPlay = false;

        if (context == null) {
            MLog.d(TAG, "requestAudioFocus failed since context is null");
            return false;
        }
        if (!requestAudioFocus) {
            MLog.w(TAG, "requestAudioFocus failed since do not request");
            return false;
        }
        if (holdAudioFocus) {
            MLog.w(TAG, "requestAudioFocus Already has focus");
            return true;
        }
        if (audioFocus != null) {
            boolean granted = audioFocus.requestAudioFocus(audioFocusListener, this::onAudioFocusResult);
            if (granted) {
                holdAudioFocus = true;
                needResumeWhenFocusGain = false;
                focusDelayed = false;
            }
            canPlay = granted;
        }
        return canPlay;
    }

    /**
     * Queues message 2 so handlerPause runs on the handler thread.
     */
    @Override
    public void pause() {
        MLog.d(TAG, "pause");
        if (handlerThread == null || !handlerThread.isAlive()) {
            MLog.d(TAG, "[pause] thread null or not alive");
            startPlayerHandlerThread();
        }
        if (playerHandler != null) {
            playerHandler.sendMessage(Message.obtain(playerHandler, 2));
        }
    }

    /**
     * Queues handlerPrepare; returns quietly if no handler exists.
     */
    @Override
    public void prepare() {
        if (handlerThread == null || !handlerThread.isAlive()) {
            MLog.d(TAG, "[prepare] thread null or not alive");
            startPlayerHandlerThread();
        }
        if (playerHandler == null) {
            return;
        }

        playerHandler.post(this::handlerPrepare);
    }

    /**
     * Queues releasePlayer on the handler thread.
     */
    @Override
    public void release() {
        if (handlerThread == null || !handlerThread.isAlive()) {
            MLog.d(TAG, "[release] thread null or not alive");
            startPlayerHandlerThread();
        }
        if (playerHandler == null) {
            return;
        }
        playerHandler.post(this::releasePlayer);
    }

    /**
     * Sets seeking, loading, buffering state and not-playing on the caller's thread before queuing
     * the seek, so listeners see the change at once.
     */
    @Override
    public void seekTo(long positionMs) {
        MLog.d(TAG, "seekTo() called with: positionMs = [" + positionMs + "]");
        seeking = true;
        sendIsLoadingEvent(true);
        sendPlayStateEvent(2);
        sendIsPlayingChangeEvent(false);

        // Clamps to the range 0 to cachedDuration: with 180000 cached, -500 becomes 0 and 200000
        // becomes 180000.
        if (positionMs < 0) {
            positionMs = 0;
        } else if (positionMs >= cachedDuration) {
            positionMs = cachedDuration;
        }
        if (handlerThread == null || !handlerThread.isAlive()) {
            MLog.d(TAG, "[seekTo] thread null or not alive");
            startPlayerHandlerThread();
        }
        if (playerHandler != null) {
            playerHandler.sendMessage(Message.obtain(playerHandler, 4, positionMs));
        }
    }

    /**
     * Collects player settings; each setter returns the builder for chaining.
     */
    public static final class Builder {

        private final Context context;

        private boolean audioDisabled;

        private int bufferSeconds;

        private boolean useIjkPlayer;

        private boolean requestAudioFocus;

        private int decodeMode;

        private boolean looping;

        private boolean playWithoutFocus;

        /**
         * Starts from the class defaults: audio on, no looping, 15 s buffer, Ijk, focus requests,
         * decode mode 2, play without focus.
         */
        public Builder(Context context) {
            this.audioDisabled = DEFAULT_AUDIO_DISABLE;
            this.looping = DEFAULT_LOOPING;
            this.bufferSeconds = DEFAULT_BUFFER_SECONDS;
            this.useIjkPlayer = DEFAULT_USE_IJK;
            this.requestAudioFocus = DEFAULT_REQUEST_AUDIO_FOCUS;
            this.decodeMode = DEFAULT_DECODE_MODE;
            this.playWithoutFocus = DEFAULT_PLAY_WITHOUT_FOCUS;

            this.context = context;
        }

        /**
         * Each call makes a new player that starts its own handler thread.
         */
        public QQVideoPlayer build() {
            return new QQVideoPlayer(this);
        }

        public Builder setAudioDisabled(boolean audioDisabled) {
            this.audioDisabled = audioDisabled;
            return this;
        }

        public Builder setDecodeMode(int decodeMode) {
            this.decodeMode = decodeMode;
            return this;
        }

        public Builder setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public Builder setPlayWithoutFocus(boolean playWithoutFocus) {
            this.playWithoutFocus = playWithoutFocus;
            return this;
        }

        public Builder setBufferSeconds(int bufferSeconds) {
            this.bufferSeconds = bufferSeconds;
            return this;
        }

        public Builder setRequestAudioFocus(boolean requestAudioFocus) {
            this.requestAudioFocus = requestAudioFocus;
            return this;
        }

        public Builder setUseIjkPlayer(boolean useIjkPlayer) {
            this.useIjkPlayer = useIjkPlayer;
            return this;
        }
    }

    /**
     * Main-looper handler driving bandwidth sampling: message 1 registers the sample callback and
     * reschedules itself 1000 ms later, until onInfo2 removes message 1 at buffering end.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 缓冲期间每秒采样一次带宽
            if (msg.what == 1) {
                BandWidthHelper.INSTANCE.setSampleListener(this::onBandWidthSample);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        // Under seekLock, forwards time, bytes and best mode to bandwidth listeners while
        // buffering is active.
        private Unit onBandWidthSample(Integer ve, Long bps, Integer bestMode) {
            synchronized (seekLock) {
                QVLog.info(
                    TAG,
                    "[startBandWidthSample invoke]:"
                        + " time:"
                        + ve
                        + " , bytes:"
                        + bps
                        + ", bestResolution:"
                        + bestMode);
                if (bandWidthSampling) {
                    for (Player.BandWidthUpdateListener listener : bandWidthListeners) {
                        listener.onBandwidthUpdate(
                            ve, bps, bestMode);
                    }
                }
            }

            return null;
        }
    };
}
