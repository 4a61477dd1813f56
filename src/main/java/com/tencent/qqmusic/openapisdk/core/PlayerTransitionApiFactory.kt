/*
 * Yields the IPlayerTransitionApi through a shared zero-argument function object. It prefers a
 * proxy result when the switch is on, and otherwise asks OpenApiSDK's player provider.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.core.player.transition.IPlayerTransitionApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PlayerTransitionApiFactory private constructor() : Lambda<IPlayerTransitionApi>(0), Function0<IPlayerTransitionApi> {

    companion object {
        val playerTransitionApiInstance = PlayerTransitionApiFactory()
    }

    override fun invoke(): IPlayerTransitionApi {
        // Let the proxy supply the result when its switch is on
        val switches4 = SwordSwitches.switches4
        // Bit 4 of entry 1126 gates the proxy: an entry of 48 gives 48 shr 4 = 3, and 3 and 1 = 1,
        // so bit 5 plays no part.
        if (switches4 != null && (switches4[1126].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42613)
            if (result.isSupported) {
                return result.result as IPlayerTransitionApi
            }
        }
        // Needs OpenApiSDK.playerProvider to be set, or !! throws NullPointerException.
        return OpenApiSDK.playerProvider!!.getProvider(IPlayerTransitionApi::class.java)
    }
}
