/*
 * A QMThreadExecutor that runs each submitted runnable on a new AudioPlayerThread. Each thread is
 * named with the current time, given the supplied uncaught-exception handler, and logged before it
 * starts.
 */
package com.tencent.qqmusicsdk.musictherapy

import com.tencent.qqmusic.mediaplayer.QMThreadExecutor
import com.tencent.qqmusicsdk.player.mediaplayer.AudioPlayerThread
import com.tencent.qqmusicsdk.sdklog.SDKLog

class RegularPlayThreadExecutor : QMThreadExecutor {

    override fun execute(runnable: Runnable, handler: Thread.UncaughtExceptionHandler?) {
        val name = "regular-player-" + System.currentTimeMillis()
        val thread = AudioPlayerThread(runnable, name)
        // This is set before start() so that exceptions thrown by the runnable reach the handler.
        thread.uncaughtExceptionHandler = handler
        SDKLog.info("MusicTherapyRegularPlayer", "Thread($name) will start")
        thread.start()
    }
}
