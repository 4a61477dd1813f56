/*
 * Thread for audio playback that raises itself to audio priority before running its Runnable,
 * unless the switch bit is set and SwordProxy takes over run().
 */
package com.tencent.qqmusicsdk.player.mediaplayer

import android.os.Process
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class AudioPlayerThread(runnable: Runnable, threadName: String) : Thread(runnable, threadName) {
    public override fun run() {
        val switches6: ByteArray? = SwordSwitches.switches6
        if (switches6 != null && (switches6[1122].toInt() shr 5 and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64982)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // This is set inside run() because setThreadPriority(int) changes the calling thread, and
        // -16 equals THREAD_PRIORITY_AUDIO.
        Process.setThreadPriority(-16)
        super.run()
    }
}
