/*
 * Asks the DeskLyricController singleton to close the desk lyric, unless the switch-and-proxy
 * check at the top returns first.
 */
package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskLyricController

fun closeDeskLyricWindow() {
    val switches3 = SwordSwitches.switches3
    // The proxy is consulted only when switches3 is non-null and bit 6 of its entry 1181 is set;
    // otherwise closing always runs.
    if (switches3 != null && (switches3[1181].toInt() shr 6 and 1) > 0) {
        val targetResult = SwordProxy.proxyOneArg(null, null, 31855)
        if (targetResult.isSupported) {
            return
        }
    }
    DeskLyricController.getInstance().closeDeskLyric()
}
