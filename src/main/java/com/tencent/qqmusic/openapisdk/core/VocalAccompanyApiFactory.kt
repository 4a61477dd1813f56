/*
 * Yields the VocalAccompanyApi through a shared zero-argument function object. It prefers a proxy
 * result when the switch is on, and otherwise asks OpenApiSDK's player provider.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.core.player.VocalAccompanyApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class VocalAccompanyApiFactory private constructor() : Lambda<VocalAccompanyApi>(0), Function0<VocalAccompanyApi> {

    companion object {
        val vocalAccompanyApiInstance = VocalAccompanyApiFactory()
    }

    override fun invoke(): VocalAccompanyApi {
        // Let the proxy supply the result when its switch is on
        val switches4 = SwordSwitches.switches4
        // Bit 2 of entry 1132 is the entry TrafficApiFactory tests at bit 0. An entry of 5 turns
        // on both, since (5 shr 2) and 1 = 1 and 5 and 1 = 1.
        if (switches4 != null && (switches4[1132].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42659)
            if (result.isSupported) {
                return result.result as VocalAccompanyApi
            }
        }
        // Needs OpenApiSDK.playerProvider to be set; if it is null, !! throws
        // NullPointerException.
        return OpenApiSDK.playerProvider!!.getProvider(VocalAccompanyApi::class.java)
    }

}
