/*
 * A video player contract: it reports duration, position, size and state, accepts play-event
 * listeners, draws to a Surface, and is controlled through prepare, play, pause, seek and destroy.
 * Several properties and setters have defaults that return zero or false or do nothing, so an
 * implementation overrides only what it supports. The Surface call and the prepare, play and pause
 * calls are marked for the main thread.
 */
package com.tencent.qqmusic

import android.view.Surface
import androidx.annotation.MainThread
import com.tencent.qqmusic.function.IPlayEventListener
import com.tencent.qqmusic.player.PlayerState

interface IQQMusicVideoPlayer {
    val duration: Long
    val currentPosition: Long
        get() {
            return 0L
        }
    val playerState: PlayerState?
    val videoWidth: Int
        get() {
            return 0
        }
    val videoHeight: Int
        get() {
            return 0
        }
    val isPlaying: Boolean
    val isBuffering: Boolean
        get() {
            return false
        }

    /** How much is buffered ahead of the play position, in ms; 0 unless overridden. */
    val playerBufferLength: Long
        get() {
            return 0L
        }

    fun addPlayEventListener(listener: IPlayEventListener?)
    fun removePlayEventListener(listener: IPlayEventListener?)

    @MainThread
    fun setSurface(surface: Surface?)

    fun setAudioOnly(boolean: Boolean)

    fun setLooping(boolean: Boolean)

    fun setStartPosition(startPosition: Long)

    /**
     * Does nothing unless overridden, so calling it may leave the source unchanged.
     */
    fun setDataSource2(url: String?) {
        return
    }

    /**
     * Default does nothing, so implementations that don't override it keep their sound.
     */
    fun setMuted(muted: Boolean) {
        return
    }

    @MainThread
    fun prepareAsync()

    @MainThread
    fun play()

    @MainThread
    fun pause()

    fun seekTo(position: Long)

    fun destroy()

    companion object
}
