/*
 * Wraps another IQQMusicVideoPlayer, forwarding every control call and property read to it while
 * reporting playback progress to TP2PUrlHandler under the url stored by setUrl. A coroutine
 * started at construction sends position and buffer length every 500 ms until destroy cancels it.
 * seekTo also reports some seek targets. Reports carry whatever url is stored at the time, null
 * before setUrl is called.
 */
package com.tencent.qqmusic.impl

import android.view.Surface
import com.tencent.qqmusic.IQQMusicVideoPlayer
import com.tencent.qqmusic.function.IPlayEventListener
import com.tencent.qqmusic.p2p.TP2PUrlHandler
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.utils.MediaScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QQMusicVideoPlayerBox internal constructor(private val player: IQQMusicVideoPlayer) : IQQMusicVideoPlayer {
    private var progressJob: Job? = null

    /**
     * Sent with every progress and seek report; stays null until setUrl is called.
     */
    private var url: String? = null

    init {
        // Report playback position and buffer length every 500 ms
        this.progressJob = MediaScope.launch {
            while (true) {
                delay(500)
                reportBufferedProgress()
            }
        }
    }

    private fun reportBufferedProgress() {
        // No update is sent while playback is in ACTIVE_PAUSED.
        if (playerState == PlayerState.ACTIVE_PAUSED) return
        val buffered = playerBufferLength
        val curPos = currentPosition.toInt()
        // Clamps a negative buffer length to zero, e.g. -1 becomes 0 while 12 stays 12.
        val bufferedSec = maxOf(0, buffered.toInt())
        TP2PUrlHandler.updatePlayerPlayMsg(url, curPos, bufferedSec)
    }

    private fun seekIfInRange(accA: Long) {
        // Reports only targets at or before the current position, i.e. backward seeks, with a
        // buffer length of zero.
        if (accA <= currentPosition) {
            TP2PUrlHandler.updatePlayerPlayMsg(url, accA.toInt(), 0)
        }
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    override fun destroy() {
        player.destroy()

        // Without this cancel the while (true) loop would keep polling the destroyed player.
        progressJob?.cancel()
    }

    override fun play() {
        player.play()
    }

    override fun pause() {
        player.pause()
    }

    override fun prepareAsync() {
        player.prepareAsync()
    }

    override fun setLooping(looping: Boolean) {
        player.setLooping(looping)
    }

    override fun setMuted(muted: Boolean) {
        player.setMuted(muted)
    }

    override fun addPlayEventListener(listener: IPlayEventListener?) {
        player.addPlayEventListener(listener)
    }

    override fun removePlayEventListener(listener: IPlayEventListener?) {
        player.removePlayEventListener(listener)
    }

    override fun setAudioOnly(boolean: Boolean) {
        player.setAudioOnly(boolean)
    }

    override fun setStartPosition(startPosition: Long) {
        player.setStartPosition(startPosition)
    }

    override fun seekTo(position: Long) {
        // The seek check runs in a coroutine on MediaScope, so the seek is forwarded without
        // waiting for it.
        MediaScope.launch { seekIfInRange(position) }
        player.seekTo(position)
    }

    override fun setSurface(surface: Surface?) = player.setSurface(surface)

    override val playerState get() = player.playerState

    override val duration get() = player.duration

    override val isPlaying get() = player.isPlaying

    override val currentPosition get() = player.currentPosition

    override val playerBufferLength get() = player.playerBufferLength
}
