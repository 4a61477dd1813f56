/*
 * Constructs a NetworkRequestApiImpl on invoke, or returns the SwordProxy result when the switch
 * bit for this factory is on and the proxy reports support.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.qplayer.impl.cyclone.NetworkRequestApiImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object NetworkRequestApiLazy: Lambda<NetworkRequestApiImpl>(0), Function0<NetworkRequestApiImpl> {
    override fun invoke(): NetworkRequestApiImpl {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        // Bit 2 of entry 1116, whose bit 0 gates the MusicTherapyApi factory; a value of 5 passes
        // both checks.
        if (switches4 != null && (switches4[1116].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42531)
            if (result.isSupported) {
                return result.result as NetworkRequestApiImpl
            }
        }
        return NetworkRequestApiImpl()
    }
}
