/*
 * Wraps a fixed play mode as a zero-argument function that applies the mode to the
 * MusicPlayerHelper singleton and returns 0, unless bit 7 of switches4[1138] is set and SwordProxy
 * supplies its own Int result.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class SetPlayModeCallback(
    private val playMode: Int
) : Function0<Int> {
    override fun invoke(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1138].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 42712)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        MusicPlayerHelper.getInstance().setPlayMode(playMode)
        return 0
    }
}
