/*
 * Plays the current list at a stored position. invokeSuspend hands position and type to the shared
 * MusicPlayerHelper instance, together with its current radio-play mode and false.
 */
package com.tencent.qqmusiccar.v2.viewmodel.player

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

//按位置播放
 internal class PlayPositionLambda(val position: Int, val type: Int) {
    suspend fun invokeSuspend() {
        if (SwordSwitches.switches2 != null) {
            // When bit 4 of byte 67 is set and the proxy supports the call, playback is skipped
            // entirely.
            if (SwordSwitches.switches2!![67].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(Unit, this, 11741)
                if (result.isSupported) {
                    return
                }
            }
        }
        MusicPlayerHelper.getInstance().playAtPosition(position, type, MusicPlayerHelper.getInstance().isRadioPlayMode, false)
    }
}
