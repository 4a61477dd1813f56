/*
 * Sets up the desk lyric window for a DeskLyricViewModel by placing it, showing it, then starting
 * updates, unless the proxy check returns early.
 */
package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * As a suspend extension, it can only be called from a coroutine or another suspend function.
 */
internal suspend fun DeskLyricViewModel.initWindowState() {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[1173].toInt() shr 7 and 1) > 0) {
        val targetResult = SwordProxy.proxyOneArg(null, this, 31792)
        if (targetResult.isSupported) {
            return
        }
    }
    initWindowPos()
    showWindow()
    startUpdates()
}
