/*
 * Holds the state shared by video player implementations: prepared, ended, loading and buffering
 * flags, video size, the output surface, listener lists and audio focus handling. The
 * SurfaceHolder and TextureView callbacks store each new surface and pass it on through
 * setVideoSurface2. A surface lost while playing sets resumeOnSurfaceCreated. Audio focus goes
 * through an AudioFocusInt: requestAudioFocus records granted or delayed results, and the
 * focus-change listener pauses on loss, remembers whether playback was running, and calls the
 * subclass's resume() on a later gain. setLoading and setBuffering notify event listeners only
 * when the value actually changes.
 */
package com.tencent.qqmusictv.player.video.player.base

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.player.core.MediaItem
import com.tencent.qqmusictv.player.core.PlaybackException
import com.tencent.qqmusictv.player.core.Player
import com.tencent.qqmusictv.player.core.PlayerState
import com.tencent.qqmusictv.player.core.VideoPlayer
import com.tencent.qqmusictv.player.video.player.QVLog
import com.tencent.qqmusictv.player.video.player.VideoCallbackHelper
import com.tencent.qqmusictv.player.video.player.listener.AudioFocusInt
import java.util.concurrent.CopyOnWriteArrayList

internal abstract class BaseVideoPlayer(private var context: Context): VideoPlayer {
    companion object {
        private const val TAG = "BaseVideoPlayer"
    }

    private var mediaItem : MediaItem? = null
    /**
     * Set when focus is lost while playing or loading, and kept across repeated losses; cleared
     * when focus is granted or when a gain triggers resume().
     */
    private var needResumeWhenFocusGain= false
    private var prepared: Boolean = false
    private var enabled: Boolean = true
    private var ended: Boolean = false

    // 视频比例相关
    private var videoWidth = 0
    private var videoHeight = 0

    private var surface: Surface? = null

    // 播放中 Surface 被销毁时置位，Surface 重建后清除
    private var resumeOnSurfaceCreated: Boolean = false
    private var playbackException: PlaybackException? = null


    /**
     * Volatile makes each write to these flags visible to other threads at once.
     */
    @Volatile
    private var buffering: Boolean = false
    @Volatile
    private var loading: Boolean = false

    /**
     * When false, requestAudioFocus refuses at once and returns false.
     */
    private var audioFocusRequestEnabled: Boolean = true
    private var autoPlay = true
    /**
     * True while focus is counted as held, which makes requestAudioFocus return true without
     * asking again; only a successful abandon or a focus loss clears it.
     */
    private var holdAudioFocus: Boolean = false

    /**
     * Guards playbackDelayed and needResumeWhenFocusGain between the focus-request callback and
     * the focus-change listener.
     */
    private val focusLock = Any()
    /**
     * Set when the focus request answers AUDIOFOCUS_REQUEST_DELAYED, so a later AUDIOFOCUS_GAIN
     * resumes playback.
     */
    private var playbackDelayed: Boolean = false

    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop runs; each
     * loop iterates over a snapshot.
     */
    private val eventListeners = CopyOnWriteArrayList<Player.EventListener>()
    /**
     * PlayerState is handed this same list object, not a copy.
     */
    private val playerState = PlayerState(eventListeners)
    private val videoListeners = CopyOnWriteArrayList<Player.VideoListener>()
    /**
     * Fetched once at construction, using the constructor's context.
     */
    private val audioFocus: AudioFocusInt = VideoCallbackHelper.getInstance().getAudioFocus(context)
    private val focusResultListeners = CopyOnWriteArrayList<Player.RequestFocusResultListener>()

    /**
     * Continues a paused playback; called when audio focus comes back.
     */
    abstract fun resume()

    /**
     * True while the player holds a media session (preparing, playing, buffering or paused).
     */
    abstract fun isActive(): Boolean

    /**
     * The player interface's resume command (QQVideoPlayer's stop() resumes the same way).
     */
    override fun stop() {
        resume()
    }

    /**
     * The player interface's audio focus request.
     */
    override fun initialize(context: Context?): Boolean = requestAudioFocus(context)

    override fun isLoading2(): Boolean = isLoading()

    open fun setSurface(surface: Surface?) {
        this.surface = surface
    }

    open fun getSurface(): Surface? = surface

    /**
     * A null item is logged under the literal id "null".
     */
    fun logMediaItem(mediaItem: MediaItem?) {
        if (mediaItem != null) {
            QVLog.setMediaId(mediaItem.mediaId)
        } else {
            QVLog.setMediaId("null")
        }
    }

    /*
     * Action Area
     */
    fun setVideoWidth(videoWidth: Int) {
        this.videoWidth = videoWidth
    }
    fun setVideoHeight(videoHeight: Int) {
        this.videoHeight = videoHeight
    }

    open fun getEnabled(): Boolean {
        return enabled
    }

    protected fun setNeedResumeWhenFocusGain(needResumeWhenFocusGain: Boolean) {
        this.needResumeWhenFocusGain = needResumeWhenFocusGain
    }

    internal fun setPrepared(prepared: Boolean) {
        this.prepared = prepared
    }

    fun setEnded(ended: Boolean) {
        this.ended = ended
    }

    internal fun setPlaybackException(playbackException: PlaybackException?) {
        this.playbackException = playbackException
    }

    internal fun setAudioFocusRequestEnabled(enabled: Boolean) {
        this.audioFocusRequestEnabled = enabled
    }

    /**
     * Only a change notifies: each listener gets the new loading flag through
     * onPlayWhenReadyChanged, and a repeated value is logged and dropped.
     */
    internal fun setLoading(isLoading: Boolean) {
        if (loading == isLoading) {
            MLog.i(TAG, "isLoading not changed, do not send")
            return
        }
        this.loading = isLoading
        for (listener in eventListeners) {
            listener.onPlayWhenReadyChanged(isLoading)
        }
    }

    /**
     * The stored playbackException is passed as it is, so listeners get null if none was set.
     */
    open fun notifyError() {
        for (listener in eventListeners) {
            listener.onPlayerError(playbackException)
        }
    }

    internal fun updateMediaItem(mediaItem: MediaItem?) {
        this.mediaItem = mediaItem
    }

    internal fun getPrepared(): Boolean {
        return prepared
    }

    internal fun getEnded(): Boolean {
        return ended
    }

    internal fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    /**
     * Follows the same change-only rule as setLoading; the new buffering flag goes to
     * onIsPlayingChanged.
     */
    internal fun setBuffering(isBuffering: Boolean) {
        if (buffering != isBuffering) {
            buffering = isBuffering
            for (listener in eventListeners) {
                listener.onIsPlayingChanged(isBuffering)
            }
        }
    }

    fun setHoldAudioFocus(hold: Boolean) {
        holdAudioFocus = hold
    }

    override fun getVideoSurface(): Surface? {
        return getSurface()
    }

    override fun removeVideoListener(listener: Player.VideoListener?) {
        videoListeners.remove(listener)
    }

    /**
     * addIfAbsent ignores a listener already in the list, so no listener is notified twice;
     * removing one that is not present does nothing.
     */
    override fun addVideoListener(listener: Player.VideoListener?) {
        videoListeners.addIfAbsent(listener)
    }

    override fun addListener(listener: Player.EventListener?) {
        eventListeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: Player.EventListener?) {
        eventListeners.remove(listener)
    }

    override fun removeFocusListener(listener: Player.RequestFocusResultListener) {
        focusResultListeners.remove(listener)
    }

    override fun addFocusListener(listener: Player.RequestFocusResultListener) {
        focusResultListeners.addIfAbsent(listener)
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect who gets notified.
     */
    fun getEventListeners(): CopyOnWriteArrayList<Player.EventListener> {
        return eventListeners
    }

    fun getFocusResultListeners(): CopyOnWriteArrayList<Player.RequestFocusResultListener> {
        return focusResultListeners
    }

    /**
     * Hands the current surface, which may be null, to setVideoSurface2.
     */
    private fun createSurface() {
        MLog.d(TAG, "[createSurface]")
        setVideoSurface2(getSurface())
        // The resume flag is cleared only when the playback state reads 1; in any other state it
        // stays set for a later surface creation.
        if (resumeOnSurfaceCreated && playerState.getPlaybackState() == 1) {
            MLog.d(TAG, "surfaceCreated resume")
            resumeOnSurfaceCreated = false
        }
    }

    private fun handleSurfaceDestroyed() {
        MLog.d(TAG, "[surfaceDestroyed]")
        // The surface is cleared before isPlaying() is checked, so the flag records whether
        // playback was running when the surface went away.
        setSurface(null)
        if (isPlaying()) {
            resumeOnSurfaceCreated = true
        }
    }

    /**
     * SurfaceHolder path: stores the holder's own Surface on creation and only logs size changes.
     */
    private val surfaceCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            MLog.d(TAG, "surfaceChanged format: $format width: $width height: $height")
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            MLog.d(TAG, "surfaceCreated")
            setSurface(holder.surface)
            createSurface()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            handleSurfaceDestroyed()
        }
    }

    /**
     * TextureView path: wraps each available SurfaceTexture in a new Surface before passing it on.
     */
    private val textureListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            MLog.d(TAG, "onSurfaceTextureAvailable")
            setSurface(Surface(surfaceTexture))
            createSurface()
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            handleSurfaceDestroyed()
            // Returning true lets the TextureView release the SurfaceTexture.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    /**
     * Returns false when requests are disabled, and true without a new request when focus is
     * already held. Otherwise it returns the result of audioFocus.requestAudioFocus, whose
     * callback updates the flags below.
     */
    open fun requestAudioFocus(context: Context?): Boolean {
        if (!audioFocusRequestEnabled) {
            MLog.w(TAG, "requestAudioFocus failed since do not request")
            return false
        }
        if (getHoldAudioFocus()) {
            MLog.w(TAG, "requestAudioFocus Already has focus")
            return true
        }
        return audioFocus.requestAudioFocus(audioFocusListener) { status ->
            when (status) {
                // Delayed: records that playback is waiting, so the AUDIOFOCUS_GAIN branch of
                // audioFocusListener resumes it later.
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                    synchronized(focusLock) {
                        MLog.d(TAG, "requestAudioFocus set playbackDelayed = true")
                        playbackDelayed = true
                    }
                }
                // Granted: marks focus as held and drops any pending resume or delay.
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    setHoldAudioFocus(true)
                    setNeedResumeWhenFocusGain(false)
                    playbackDelayed = false
                }
            }
        }
    }

    /**
     * holdAudioFocus is cleared only when the abandon succeeds; if it fails, the player still
     * counts itself as holding focus.
     */
    open fun abandonAudioFocus(): Boolean {
        val result = audioFocus.abandonAudioFocus(audioFocusListener)
        Log.d(TAG, "abandonAudioFocus: $result")
        if (result) {
            holdAudioFocus = false
        }
        return result
    }

    fun getHoldAudioFocus() : Boolean {
        return holdAudioFocus
    }

    /**
     * Runs on each focus change. AUDIOFOCUS_LOSS and AUDIOFOCUS_LOSS_TRANSIENT are handled the
     * same way, and any other change, such as a duckable transient loss, is ignored.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        MLog.d(TAG, "onAudioFocusChange: $focusChange, playbackDelayed: $playbackDelayed, mNeedResumeWhenFocusGain: $needResumeWhenFocusGain, holdAudioFocus: $holdAudioFocus")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                synchronized(focusLock) {
                    // A gain with nothing pending does nothing, so playback that was already
                    // paused when focus went away is not restarted.
                    if (playbackDelayed || needResumeWhenFocusGain) {
                        playbackDelayed = false
                        needResumeWhenFocusGain = false
                        holdAudioFocus = true
                        MLog.d(TAG, "onAudioFocusChange AUDIOFOCUS_GAIN, resume")
                        resume()
                    }
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                synchronized(focusLock) {
                    MLog.d(TAG, "onAudioFocusChange, AUDIOFOCUS_LOSS isPlaying: ${isPlaying()}, isLoading: ${isLoading()}")
                    // ORing with the old value keeps a pending resume across repeated losses: a
                    // loss while playing sets it true, and a second loss while paused leaves it
                    // true.
                    needResumeWhenFocusGain = isPlaying() || isLoading() || needResumeWhenFocusGain
                    playbackDelayed = false
                    holdAudioFocus = false
                }
                // pause() runs after the lock is released.
                pause()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                synchronized(focusLock) {
                    MLog.d(TAG, "onAudioFocusChange, AUDIOFOCUS_LOSS_TRANSIENT isPlaying: ${isPlaying()}, isLoading: ${isLoading()}")
                    needResumeWhenFocusGain = isPlaying() || isLoading() || needResumeWhenFocusGain
                    playbackDelayed = false
                    holdAudioFocus = false
                }
                pause()
            }
        }
    }

    internal fun getMediaItem() : MediaItem? {
        return mediaItem
    }

    fun getAutoPlay() = autoPlay

    fun getPlaybackException(): PlaybackException? {
        return playbackException
    }

    fun getPlayerState(): PlayerState {
        return playerState
    }

    fun getVideoHeight2(): Int = videoHeight

    fun getVideoWidth2(): Int = videoWidth

    fun getVideoListeners(): CopyOnWriteArrayList<Player.VideoListener> {
        return videoListeners
    }

    protected fun getNeedResumeWhenFocusGain(): Boolean {
        return needResumeWhenFocusGain
    }

    fun getContext(): Context? {
        return context
    }
}
