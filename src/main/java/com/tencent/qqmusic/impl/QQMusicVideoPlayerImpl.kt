/*
 * Wraps one video player for a single URL behind IQQMusicVideoPlayer. Construction starts a
 * background task that builds the player, preferring QvThumbPlayer and falling back to
 * QvAndroidMediaPlayer. The task sets the data source and stream type and routes callbacks to a
 * PlayEventListenerImpl, which fans them out to registered IPlayEventListeners. Until that task
 * has run, and after destroy, player is null, so calls such as play or seekTo do nothing and the
 * getters return null, 0 or false. Creation and destroy both lock on this instance, and the
 * destroyed flag stops a late creation task once destroy has run.
 */
package com.tencent.qqmusic.impl

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.Surface
import com.tencent.qqmusic.IQQMusicVideoPlayer
import com.tencent.qqmusic.function.IPlayEventListener
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.player.component.QvAndroidMediaPlayer
import com.tencent.qqmusic.player.component.QvPlayer
import com.tencent.qqmusic.player.component.QvThumbPlayer
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.utils.launchBackground
import java.util.concurrent.atomic.AtomicBoolean

internal class QQMusicVideoPlayerImpl(url: String) : IQQMusicVideoPlayer {
    private val tag = "QQMusicVideoPlayerImpl"
    @Volatile
    private var player: QvPlayer? = null
    /**
     * Created eagerly so that addPlayEventListener works before the background task has built the
     * player; destroy sets it to null.
     */
    @Volatile
    private var playEventListener: PlayEventListenerImpl? = PlayEventListenerImpl()
    /**
     * True only while a player exists: the creation task sets it and destroy clears it.
     */
    private val initialized = AtomicBoolean(false)
    @Volatile
    private var destroyed = false
    private val dataSourceUrl = url

    /**
     * Any Throwable from building QvThumbPlayer is logged and replaced by QvAndroidMediaPlayer,
     * and initListeners runs on whichever player was built.
     */
    private fun createPlayer(): QvPlayer =
        try {
            QvThumbPlayer()
        } catch (e: Throwable) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/impl/QQMusicVideoPlayerImpl", "createPlayer")
            MLog.e(tag, "[createPlayer] e: " + Log.getStackTraceString(e))
            QvAndroidMediaPlayer()
        }.apply {
            initListeners()
        }

    override fun setMuted(muted: Boolean) {
        player?.setMute(muted)
    }


    override fun setLooping(looping: Boolean) {
        player?.setLooping(looping)

    }

    override val playerState: PlayerState?
        get() = player?.state

    override val duration: Long
        get() = player?.mediaPlayer?.duration ?: 0L

    override val isPlaying: Boolean
        get() = player?.mediaPlayer?.isPlaying ?: false

    /** Where playback starts once prepared, in ms. */
    @Volatile
    private var startPosition = 0L

    /**
     * Only stored here; it takes effect in the prepared callback, so it must be set before
     * preparation completes to apply.
     */
    override fun setStartPosition(startPosition: Long) {
        this.startPosition = startPosition
    }

    override fun seekTo(position: Long) {
        player?.mediaPlayer?.seekTo(position)
    }

    /**
     * Only true changes anything, by clearing the surface; false leaves the current surface in
     * place.
     */
    override fun setAudioOnly(boolean: Boolean) {
        if (boolean) {
            player?.setSurface(null)
        }
    }

    init {
        // The player is created inside runTask, which also sets the data source once it exists.
        initPlayer()
    }

    private fun initPlayer() {
        destroyed = false
        // The compareAndSet limits creation to once, and the destroyed check skips creation when
        // destroy already ran, so destroy called right after construction leaves player null for
        // good.
        launchBackground { synchronized(this@QQMusicVideoPlayerImpl) {
            if (!destroyed && initialized.compareAndSet(false, true)) {
                MLog.d(tag, "[initPlayer]")
                player = createPlayer()
                // Rebuilds the event listener only if it is null; otherwise the listeners added
                // since construction are kept.
                playEventListener = playEventListener ?: PlayEventListenerImpl()
                player?.setDataSource2(dataSourceUrl)
                player?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                player?.also { player ->
                    player.setOnCompletionListener(playEventListener)
                    player.setOnSeekCompleteListener(playEventListener)

                    player.setOnErrorListener(playEventListener)
                    player.setOnVideoSizeChangedListener(playEventListener)
                    player.setOnPlayerStateListener(playEventListener)
                    // Maps the buffering start and end info codes to BUFFERING_START, with extra
                    // in the bundle, and BUFFERING_END; other codes are only logged.
                    player.setOnInfoListener(object : QvPlayer.OnInfoListener {
                        override fun onInfo(p: QvPlayer, what: Int, extra: Int): Boolean {
                            MLog.d(tag, "onInfo: $what $extra")
                            when (what) {
                                MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                                    playEventListener?.onPlayerStateChanged(
                                        player,
                                        PlayerState.BUFFERING_START,
                                        Bundle().apply { putInt("extra", extra) }
                                    )
                                }
                                MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                                    playEventListener?.onPlayerStateChanged(
                                        player,
                                        PlayerState.BUFFERING_END,
                                        null
                                    )
                                }
                            }
                            return false
                        }
                    })
                    // playEventListener is not used as the prepared listener here; the only effect
                    // of preparation is the seek to startPosition.
                    player.setOnPreparedListener(object : QvPlayer.OnPreparedListener {
                        override fun onPrepared(p: QvPlayer) {
                            MLog.d(tag, "onPrepared: " + "")
                            // A start position of 0 or less plays from the beginning without
                            // seeking.
                            if (startPosition > 0) {
                                p.mediaPlayer?.seekTo(startPosition)
                            }

                        }

                    })

                }
            }
        } }
    }

    override fun destroy() {
        synchronized(this) {
        destroyed = true
        // Calling destroy before the player exists only logs and keeps a pending task from
        // creating one, so it is harmless to call twice.
        if (initialized.get()) {
            MLog.d(tag, "[destroyPlayer]")
            player?.also {
                it.setOnPreparedListener(null)
                it.setOnCompletionListener(null)
                it.setOnPlayerStateListener(null)

                it.setOnErrorListener(null)
                it.setOnSeekCompleteListener(null)
                it.stop()
                it.release()
            }
            playEventListener = null
            player = null
            // Clearing initialized does not allow a new player to be built, because destroyed
            // stays true and initPlayer runs only from init.
            initialized.compareAndSet(true, false)
        } else {
            MLog.d(tag, "[destroyPlayer] not init player")
        }
        }
    }


    override fun pause() {
        player?.pause()
    }

    override fun play() {
        player?.start()
    }

    override fun prepareAsync() {
        player?.prepareAsync()
    }

    override fun setSurface(surface: Surface?) {
        player?.setSurface(surface)
    }

    override fun addPlayEventListener(lister: IPlayEventListener?) {
        MLog.d(tag, "[registerPlayEventListener] lister $lister")
        if (null != lister) {

            // The listener is kept on the shared listener, which the player uses once it is set up.
            playEventListener?.addListener(lister)
        }
    }

    override fun removePlayEventListener(listener: IPlayEventListener?) {
        if (null != listener) {
            playEventListener?.removeListener(listener)
        }
    }

}
