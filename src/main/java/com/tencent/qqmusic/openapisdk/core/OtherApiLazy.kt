/*
 * Returns a new OtherImpl on each invoke unless SwordProxy, enabled by bit 2 of entry 1121,
 * reports a supported result.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.qplayer.impl.other.OtherImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object OtherApiLazy : Lambda<OtherImpl>(0), Function0<OtherImpl> {
    override fun invoke(): OtherImpl {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1121].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42571)
            if (result.isSupported) {
                // The proxy value must be an OtherImpl, or the cast throws rather than returning a
                // default.
                return result.result as OtherImpl
            }
        }
        return OtherImpl()
    }
}
