/*
 * Dismiss callback that does nothing but run onDone, unless bit 3 of switch entry 707 is set and
 * SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.v2.utils.block

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class AlertItemDismiss(private val onDone: Runnable?) : () -> Unit {
    override fun invoke() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[707].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16860)
            if (proxyOneArg.isSupported) {
                return
            }
        }

        onDone?.run()
    }
}
