/*
 * Yields the PlayerObserverApi through a shared zero-argument function object. It comes from a
 * proxy when the switch is on, and otherwise from the IBizPlayerProvider registered with
 * OpenApiSDK.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.core.player.PlayerObserverApi
import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PlayerObserverApiFactory private constructor() : Lambda<PlayerObserverApi>(0), Function0<PlayerObserverApi> {

    companion object {
        val playerObserverApiInstance = PlayerObserverApiFactory()
    }

    override fun invoke(): PlayerObserverApi {
        // Let the proxy supply the result when its switch is on
        val switches4 = SwordSwitches.switches4
        // Bit 2 of entry 1123 gates the proxy: an entry of 4 gives (4 shr 2) and 1 = 1.
        if (switches4 != null && (switches4[1123].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42587)
            if (result.isSupported) {
                return result.result as PlayerObserverApi
            }
        }
        // Both lookups must succeed. If no IBizPlayerProvider is registered, or it returns a null
        // PlayerObserverApi, !! throws NullPointerException.
        return OpenApiSDK.getProviderByClass(IBizPlayerProvider::class.java)!!
            .getProvider(PlayerObserverApi::class.java)!!
    }

}
