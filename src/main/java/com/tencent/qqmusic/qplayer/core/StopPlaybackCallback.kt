/*
 * Singleton zero-argument function that stops playback through MusicPlayerHelper and returns its
 * Int code, unless bit 3 of switches4[1145] is set and SwordProxy returns a supported result
 * instead.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

private object StopPlaybackCallback : Function0<Int> {
    override fun invoke(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1145].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 42764)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return MusicPlayerHelper.getInstance().stopPlayback()
    }
}
