/*
 * Supplies the highest video resolution the device supports, as an Int, through a no-argument
 * function object.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.checker.VideoCapabilityChecker
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal object MaxFiletypeProvider : () -> Int {
    override fun invoke(): Int {
        val switches5 = SwordSwitches.switches5
        // When bit 1 of switches5[7] is set and the proxy is supported, the proxy's result, cast
        // to Int, replaces the capability check.
        if (switches5 != null && (switches5[7].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                44858
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return VideoCapabilityChecker.getMaxSupportResolution()
    }
}
