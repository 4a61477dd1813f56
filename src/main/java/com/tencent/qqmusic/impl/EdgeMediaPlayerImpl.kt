/*
 * Wraps one platform MediaPlayer behind IQQMusicVideoPlayer. It turns the caller's commands and
 * MediaPlayer's callbacks into PlayerState changes, and sends each change to every registered
 * IPlayEventListener. Most commands run their body through runOnMainThread and check released
 * first, so once destroy has run they do nothing. The usual order is addPlayEventListener,
 * setSurface, prepareAsync, then play. A play, start position or seek given before preparing ends
 * is kept in fields and applied in onPrepared. The state field alone drives isPrepared, so each
 * sendPlayState also decides which later commands reach MediaPlayer.
 */
package com.tencent.qqmusic.impl

import android.media.MediaPlayer
import android.os.Bundle
import android.view.Surface
import androidx.core.os.bundleOf
import com.tencent.qqmusic.IQQMusicVideoPlayer
import com.tencent.qqmusic.function.IPlayEventListener
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.utils.runOnMainThread
import java.util.concurrent.atomic.AtomicInteger

/**
 * Video player handed out by QQMusicVideoPlayerManager: plays [url] (a local P2P address or the
 * original one) on the platform MediaPlayer; [originalUrl] is kept for logging and [isOnline]
 * tells a network stream from a local file.
 */
class EdgeMediaPlayerImpl(
    private val id: String,
    private val url: String,
    private val originalUrl: String,
    private val isOnline: Boolean
) : IQQMusicVideoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
    MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Example: if the second player made in the process has id "a", it logs as
     * "EdgeMediaPlayerImpl-a-2".
     */
    private val tag = "EdgeMediaPlayerImpl-$id-${instanceCount.incrementAndGet()}"
    private val mediaPlayer = MediaPlayer()
    /**
     * sendPlayState iterates a copy-on-write snapshot, so a listener may add or remove listeners
     * inside its own callback.
     */
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<IPlayEventListener>()

    /**
     * Read by the getters from any thread, and written only through sendPlayState.
     */
    @Volatile
    private var state: PlayerState = PlayerState.IDLE
    @Volatile
    private var buffering = false
    @Volatile
    private var released = false
    private var startPosition = 0L
    /**
     * MediaPlayer takes setDataSource only while idle, so this flag stops a second prepareAsync
     * from setting it again. It is cleared when an error forces a reset.
     */
    private var dataSourceSet = false
    /** A play asked for while preparing, done once prepared. */
    private var playWhenPrepared = false
    /** Whether playback has been started since the data source was prepared. */
    private var hasStarted = false

    /**
     * Returns 0 before preparing ends and after release, rather than asking MediaPlayer.
     */
    override val duration: Long
        get() = if (released || !isPrepared()) 0L else mediaPlayer.duration.toLong()

    override val currentPosition: Long
        get() = if (released || !isPrepared()) 0L else mediaPlayer.currentPosition.toLong()

    override val playerState: PlayerState?
        get() = state

    override val videoWidth: Int
        get() = if (released) 0 else mediaPlayer.videoWidth

    override val videoHeight: Int
        get() = if (released) 0 else mediaPlayer.videoHeight

    override val isPlaying: Boolean
        get() = try {
            !released && mediaPlayer.isPlaying
        } catch (e: IllegalStateException) {
            MLog.e(tag, "[isPlaying] error is $e")
            false
        }

    override val isBuffering: Boolean
        get() = buffering

    /**
     * Registers this object for all six callbacks, so MediaPlayer events arrive through the on*
     * methods below.
     */
    init {
        MLog.d(tag, "[init] url: $url, originalUrl: $originalUrl, isOnline: $isOnline")
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnErrorListener(this)
        mediaPlayer.setOnInfoListener(this)
        mediaPlayer.setOnSeekCompleteListener(this)
        mediaPlayer.setOnVideoSizeChangedListener(this)
    }

    /**
     * Any state not listed here counts as prepared, for example PREPARED, STARTED or
     * ACTIVE_PAUSED. This check gates duration, position, play, pause and seek.
     */
    private fun isPrepared(): Boolean {
        return when (state) {
            PlayerState.IDLE, PlayerState.INITIALIZED, PlayerState.PREPARING, PlayerState.ERROR,
            PlayerState.RELEASED -> false
            else -> true
        }
    }

    private fun sendPlayState(newState: PlayerState, extras: Bundle? = null) {
        MLog.d(tag, "[sendPlayState] $state -> $newState")
        // The state is set before listeners run, so a listener that reads playerState sees the new
        // value.
        state = newState
        for (listener in listeners) {
            listener.onPlayerStateChanged(newState, extras)
        }
    }

    override fun addPlayEventListener(listener: IPlayEventListener?) {
        // A null listener and one already registered are ignored, so each listener hears each
        // state once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removePlayEventListener(listener: IPlayEventListener?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    override fun setSurface(surface: Surface?) {
        runOnMainThread {
            if (!released) {
                MLog.d(tag, "[setSurface] surface is $surface")
                mediaPlayer.setSurface(surface)
            }
        }
    }

    override fun setAudioOnly(boolean: Boolean) {
        runOnMainThread {
            // Only true has an effect: it detaches the surface. False changes nothing, and video
            // comes back only through setSurface.
            if (!released && boolean) {
                MLog.d(tag, "[setAudioOnly] video output detached")
                mediaPlayer.setSurface(null)
            }
        }
    }

    override fun setLooping(boolean: Boolean) {
        runOnMainThread {
            if (!released) {
                mediaPlayer.isLooping = boolean
            }
        }
    }

    override fun setStartPosition(startPosition: Long) {
        // Only stored here. onPrepared applies it, and a seekTo made before preparing replaces it.
        this.startPosition = startPosition
    }

    override fun prepareAsync() {
        runOnMainThread {
            if (released) {
                return@runOnMainThread
            }
            try {
                // After an error MediaPlayer needs a reset, which returns it to idle and forgets
                // the data source. The flags are cleared so the url is set again.
                if (state == PlayerState.ERROR) {
                    mediaPlayer.reset()
                    dataSourceSet = false
                    hasStarted = false
                }
                // The first call sends INITIALIZED and then PREPARING. A repeated call outside the
                // error state sends only PREPARING.
                if (!dataSourceSet) {
                    mediaPlayer.setDataSource(url)
                    dataSourceSet = true
                    sendPlayState(PlayerState.INITIALIZED)
                }
                sendPlayState(PlayerState.PREPARING)
                // An online stream counts as buffering until onPrepared or onError clears the
                // flag.
                if (isOnline) {
                    buffering = true
                }
                mediaPlayer.prepareAsync()
            } catch (e: Exception) {
                MLog.e(tag, "[prepareAsync] error is $e")
                // A failure here reports error_type MEDIA_ERROR_UNKNOWN with error_code 0, using
                // the same bundle keys as onError.
                sendPlayState(PlayerState.ERROR, bundleOf("error_type" to MediaPlayer.MEDIA_ERROR_UNKNOWN, "error_code" to 0))
            }
        }
    }

    override fun play() {
        runOnMainThread {
            // This is true only when play is asked during PREPARING, and then onPrepared starts
            // playback. Any other play call, and every pause, clears it.
            playWhenPrepared = !released && state == PlayerState.PREPARING
            // In IDLE, INITIALIZED or ERROR the call only logs, so prepareAsync has to come first.
            if (released || !isPrepared()) {
                MLog.w(tag, "[play] not prepared, state: $state")
                return@runOnMainThread
            }
            mediaPlayer.start()
            // Lets pause act. Without it, a pause before the first start would send ACTIVE_PAUSED
            // for a player that never played.
            hasStarted = true
            sendPlayState(PlayerState.STARTED)
        }
    }

    override fun pause() {
        runOnMainThread {
            playWhenPrepared = false
            if (released || !isPrepared() || !hasStarted) {
                return@runOnMainThread
            }
            mediaPlayer.pause()
            sendPlayState(PlayerState.ACTIVE_PAUSED)
        }
    }

    override fun seekTo(position: Long) {
        runOnMainThread {
            if (released || !isPrepared()) {
                // Before preparing ends, a seek replaces the start position, so onPrepared seeks
                // there instead.
                startPosition = position
                return@runOnMainThread
            }
            // SEEK_START goes out now; SEEK_COMPLETED follows from onSeekComplete.
            sendPlayState(PlayerState.SEEK_START)
            mediaPlayer.seekTo(position.toInt())
        }
    }

    override fun destroy() {
        runOnMainThread {
            if (released) {
                return@runOnMainThread
            }
            MLog.d(tag, "[destroy]")
            // Set first so any command run afterwards returns early, and a second destroy does
            // nothing. RELEASED is sent before the listeners are cleared so they still hear it.
            released = true
            buffering = false
            mediaPlayer.release()
            sendPlayState(PlayerState.RELEASED)
            listeners.clear()
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        buffering = false
        // PREPARED is sent before the seek and the pending play, so isPrepared holds when play
        // runs. Example: setStartPosition(30000) then prepareAsync seeks to 30000 ms here, and the
        // field returns to 0 so a later prepare starts from the beginning.
        sendPlayState(PlayerState.PREPARED)
        if (startPosition > 0) {
            mediaPlayer.seekTo(startPosition.toInt())
            startPosition = 0L
        }
        if (playWhenPrepared) {
            // play sees PREPARED here, so it clears playWhenPrepared and starts playback.
            play()
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        sendPlayState(PlayerState.PLAYBACK_COMPLETED)
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        MLog.e(tag, "[onError] what is $what extra is $extra")
        buffering = false
        sendPlayState(PlayerState.ERROR, bundleOf("error_type" to what, "error_code" to extra))
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Only buffering start and end are mapped to states. Other info codes are ignored, and
        // false is returned.
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                buffering = true
                sendPlayState(PlayerState.BUFFERING_START)
            }
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                buffering = false
                sendPlayState(PlayerState.BUFFERING_END)
            }
        }
        return false
    }

    override fun onSeekComplete(mp: MediaPlayer?) {
        sendPlayState(PlayerState.SEEK_COMPLETED)
    }

    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        MLog.d(tag, "[onVideoSizeChanged] width is $width height is $height")
    }

    companion object {
        /** Counts the players made, so log tags of players sharing an id stay apart. */
        @JvmField
        val instanceCount = AtomicInteger(0)

        /**
         * The same counter under a second name.
         */
        val instanceCounter: AtomicInteger
            get() = instanceCount
    }
}
