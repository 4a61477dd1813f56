/*
 * Dismiss callback for the block dialog that runs onDone and nothing else, unless bit 2 of entry
 * 716 is set and SwordProxy claims the call.
 */
package com.tencent.qqmusiccar.v2.utils.block

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class BlockDialogDismiss(private val onDone: Runnable?) : () -> Unit {
    override fun invoke() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[716].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16931)
            if (proxyOneArg.isSupported) {
                return
            }
        }

        onDone?.run()
    }
}
