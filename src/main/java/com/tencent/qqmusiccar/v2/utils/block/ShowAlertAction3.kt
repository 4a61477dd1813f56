/*
 * Runs the optional onDone callback, except when bit 7 of entry 706 is set and SwordProxy says it
 * handled the call.
 */
package com.tencent.qqmusiccar.v2.utils.block

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class ShowAlertAction3(private val onDone: Runnable?) : () -> Unit {
    override fun invoke() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[706].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16856)
            if (proxyOneArg.isSupported) {
                return
            }
        }

        onDone?.run()
    }
}
