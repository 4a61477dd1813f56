/*
 * Looks up the EqualizerApi through the player provider each time invoke runs, after giving
 * SwordProxy a chance to return it when bit 2 of switch entry 1111 is set.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.core.player.soundeffects.EqualizerApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object EqualizerApiLazy: Lambda<EqualizerApi>(0), Function0<EqualizerApi> {
    override fun invoke(): EqualizerApi {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1111].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42491)
            if (result.isSupported) {
                // A proxy result of another type makes this cast throw ClassCastException instead
                // of falling back to the provider.
                return result.result as EqualizerApi
            }
        }
        return OpenApiSDK.playerProvider!!.getProvider(EqualizerApi::class.java)
    }
}
