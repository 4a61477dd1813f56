/*
 * Supplies 13 dp as whole pixels through dpToPxInt, as a function object usable wherever a () ->
 * Int is expected. A supported switch-gated proxy result is cast to Int instead.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

internal object Dp13Provider : () -> Int {
    override fun invoke(): Int {
        val sSwitchCache = SwordSwitches.switches3
        if (sSwitchCache != null && sSwitchCache[474].toInt() shr 3 and 0x1 > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 26196)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        return dpToPxInt(13)
    }
}
