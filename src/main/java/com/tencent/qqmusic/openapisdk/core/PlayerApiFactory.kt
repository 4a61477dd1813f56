/*
 * Yields the PlayerApi through a shared zero-argument function object. Its invoke checks a proxy
 * switch first; otherwise it asks the player provider held by OpenApiSDK.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PlayerApiFactory private constructor() : Lambda<PlayerApi>(0), Function0<PlayerApi> {

    companion object {
        val playerApiInstance = PlayerApiFactory()
    }

    override fun invoke(): PlayerApi {
        // Let the proxy supply the result when its switch is on
        val switches4 = SwordSwitches.switches4
        // Bit 1 of entry 1122 gates the proxy: an entry of 2 gives (2 shr 1) and 1 = 1, which
        // turns the proxy on.
        if (switches4 != null && (switches4[1122].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42578)
            if (result.isSupported) {
                return result.result as PlayerApi
            }
        }
        // Needs OpenApiSDK.playerProvider to be set; if it is null, !! throws
        // NullPointerException.
        return OpenApiSDK.playerProvider!!.getProvider(PlayerApi::class.java)
    }

}
