/*
 * Yields the SoundEffectApi through a shared zero-argument function object. It prefers a proxy
 * result when the switch is on, and otherwise asks OpenApiSDK's player provider.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.core.player.soundeffects.SoundEffectApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SoundEffectApiFactory private constructor() : Lambda<SoundEffectApi>(0), Function0<SoundEffectApi> {

    companion object {
        val soundEffectApiInstance = SoundEffectApiFactory()
    }

    override fun invoke(): SoundEffectApi {
        // Let the proxy supply the result when its switch is on
        val switches4 = SwordSwitches.switches4
        // Bit 1 of entry 1131 gates the proxy: 3 gives (3 shr 1) and 1 = 1, while 1 gives 0.
        if (switches4 != null && (switches4[1131].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42650)
            if (result.isSupported) {
                // Reached only when the bit is set and the proxy reports support; otherwise
                // control falls through to the provider lookup below.
                return result.result as SoundEffectApi
            }
        }
        // Needs OpenApiSDK.playerProvider to be set, or !! throws NullPointerException.
        return OpenApiSDK.playerProvider!!.getProvider(SoundEffectApi::class.java)
    }

}
