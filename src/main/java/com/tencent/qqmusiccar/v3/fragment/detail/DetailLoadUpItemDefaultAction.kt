/*
 * Serves as the default load-up action and does nothing on its own; invoking it only consults the
 * SwordProxy switch and returns either way.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal object DetailLoadUpItemDefaultAction : () -> Unit {
    override fun invoke() {
        if (SwordSwitches.switches3?.get(462)?.toInt()?.shr(0)
                ?.and(1)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                null, this, 26097
            ).also { if (it.isSupported) return Unit }.isSupported
        ) return
    }
}
