/*
 * Callback object whose invocation does nothing beyond the SwordSwitches bit check and the
 * SwordProxy call in onItemFinished, whether it returns early or falls through.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal object BindItemFinishedCallback : () -> Unit {

    override fun invoke() {
        onItemFinished()
    }

    private fun onItemFinished() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[752].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6023).isSupported
        ) {
            return
        }
    }
}
