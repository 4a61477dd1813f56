/*
 * Records that no patch is available by writing a debug log. It does nothing if a SwordSwitches
 * bit is set and SwordProxy handles the call instead.
 */
package com.tencent.qqmusiccar.safemode

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object SafeMode {
    /**
     * 无补丁可用
     */
    fun onNoPatchAvailable() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[158].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 1267).isSupported) return
        MLog.d("SafeMode", "[onNoPatchAvailable]")
    }
}
