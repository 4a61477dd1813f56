/*
 * QvPlayer backed by AndroidMediaPlayer, using session id 7. It scales volumes against a maximum
 * and marks its state STARTED after starting.
 */
package com.tencent.qqmusic.player.component

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.player.PlayerState
import tv.danmaku.ijk.media.player.AndroidMediaPlayer

class QvAndroidMediaPlayer(): QvPlayer() {
    private val TAG = "QvAndroidMediaPlayer-${nextInstanceId()}"

    init {
        sessionId = 7
        mediaPlayer = AndroidMediaPlayer()
    }

    override fun applyVolume(left: Float, right: Float, max: Float) {
        // Example: left 5 with max 10 gives 0.5. A max of 0 yields Infinity or NaN, because float
        // division does not throw.
        val leftPer = left / max
        val rightPer = right / max
        MLog.d(TAG, "[setPlayerVolume] left $leftPer right $rightPer")
        mediaPlayer?.setVolume(leftPer, rightPer)
    }

    override fun start() {
        super.start()
        // The state changes only after super.start() returns normally.
        state = PlayerState.STARTED
    }
}
