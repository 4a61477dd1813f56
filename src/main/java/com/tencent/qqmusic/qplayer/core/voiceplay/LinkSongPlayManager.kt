/*
 * Plays single local files through RegularPlayerManager and passes its state and progress to one
 * caller-supplied listener, kept in shared state. registerListener must be called so the player's
 * state callbacks reach notifyPlayStateChange. playLocalFile swaps the active listener and starts
 * playback. Progress is never polled here, so notifyProgressChange has to be called from outside.
 */
package com.tencent.qqmusic.qplayer.core.voiceplay

import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusicsdk.musictherapy.PlayStateChangedListener
import com.tencent.qqmusicsdk.musictherapy.RegularPlayerManager

object LinkSongPlayManager {

    /**
     * Only one listener is held at a time and each playLocalFile call replaces it; while it is
     * null, both notify methods log an error instead.
     */
    private var regularPlayerListener: OnRegularPlayerStateListener? = null

    private val playStateListener: PlayStateChangedListener = object : PlayStateChangedListener {
        override fun onPlayStateChanged(state: Int) {
            notifyPlayStateChange(state)
        }
    }

    fun getDuration(): Int {
        return RegularPlayerManager.getDuration()
    }

    fun notifyProgressChange(curPlayTime: Int, duration: Int) {
        regularPlayerListener?.onProgressChange(curPlayTime, duration)
            ?: QLog.error(
                "LinkSongPlayManager",
                "notifyRegularPlayerProgressChange error mOnRegularPlayerStateListener is null " +
                        "curPlayTime = $curPlayTime, duration = $duration"
            )
    }

    fun notifyPlayStateChange(state: Int) {
        regularPlayerListener?.onPlayStateChange(state)
            ?: QLog.error(
                "LinkSongPlayManager",
                "notifyRegularPlayerStateChange error mOnRegularPlayerStateListener is null " +
                        "state = $state"
            )
    }

    fun playLocalFile(filePath: String, listener: OnRegularPlayerStateListener?) {
        // Before the listener is replaced, the outgoing one gets state 6 and zero progress against
        // the current duration, so only the previous caller sees this last update.
        regularPlayerListener?.onPlayStateChange(
            6
        )
        regularPlayerListener?.onProgressChange(0, getDuration())
        regularPlayerListener = listener
        RegularPlayerManager.play(filePath)
    }

    /**
     * Without this call the player's state changes never reach regularPlayerListener.
     */
    fun registerListener() {
        RegularPlayerManager.setStateListener(playStateListener)
    }

    fun stopPlayback() {
        RegularPlayerManager.stop()
    }
}
