/*
 * Sets a fixed test playback error on the assigned wrapper and calls notifyError directly on
 * whichever thread runs it; wrapper must be set before run.
 */
package com.tencent.qqmusictv.player.video.player.p2p

import com.tencent.qqmusictv.player.core.PlaybackException

internal class SimulatePlayerErrorRunnable: Runnable {

    lateinit var wrapper: ThumbPlayerWrapper

    override fun run() {
        wrapper.setPlaybackException(PlaybackException.create("test error"))
        wrapper.getPlaybackException()?.errorSource = 900
        wrapper.getPlaybackException()?.errorSubCode = 10001
        wrapper.notifyError()
    }

}
