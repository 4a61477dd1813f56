package com.tencent.qqmusic.impl

import android.view.Surface
import com.tencent.qqmusic.IQQMusicVideoPlayer
import com.tencent.qqmusic.function.IPlayEventListener
import com.tencent.qqmusic.p2p.TP2PUrlHandler
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.utils.MediaScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Wraps another video player, forwarding every call to it while reporting playback progress for
 * the current url to TP2PUrlHandler.
 */
class QQMusicVideoPlayerBox internal constructor(private val player: IQQMusicVideoPlayer) : IQQMusicVideoPlayer {
    private var progressJob: Job? = null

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
        // Paused playback sends no progress, so the last reported position stays as it was.
        if (getState() == PlayerState.ACTIVE_PAUSED) return
        val buffered = getPlayerBufferLength()
        val curPos = getCurrentPosition().toInt()
        // A negative buffer length is reported as 0.
        val bufferedSec = maxOf(0, buffered.toInt())
        TP2PUrlHandler.updatePlayProgress(url, curPos, bufferedSec)
    }

    private fun seekIfInRange(accA: Long) {
        // Only a seek to or before the current position is reported, with a buffered length of 0.
        if (accA <= getCurrentPosition()) {
            TP2PUrlHandler.updatePlayProgress(url, accA.toInt(), 0)
        }
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    /**
     * The reporting loop runs until destroy; a box that is never destroyed keeps reporting every
     * 500 ms.
     */
    override fun destroy() {
        player.destroy()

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

    override fun setPlayEventListener(listener: IPlayEventListener?) {
        player.setPlayEventListener(listener)
    }

    override fun seekAccurateTo(position: Long) {
        // The check runs in a separate coroutine, so it may read the position before or after the
        // wrapped seek starts.
        MediaScope.launch { seekIfInRange(position) }
        player.seekAccurateTo(position)
    }

    override fun setSurface(surface: Surface?) = player.setSurface(surface)

    override fun getState() = player.getState()

    override fun isPlaying() = player.isPlaying()

    override fun getCurrentPosition() = player.getCurrentPosition()

    override fun getPlayerBufferLength() = player.getPlayerBufferLength()
}
