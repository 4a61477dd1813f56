/*
 * Yields the SongCacheApi through a shared zero-argument function object. It prefers a proxy
 * result when the switch is on, and otherwise asks OpenApiSDK's player provider.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.core.player.SongCacheApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SongCacheApiFactory private constructor() : Lambda<SongCacheApi>(0), Function0<SongCacheApi> {

    companion object {
        val songCacheApiInstance = SongCacheApiFactory()
    }

    override fun invoke(): SongCacheApi {
        // Let the proxy supply the result when its switch is on
        val switches4 = SwordSwitches.switches4
        // Bit 7 of entry 1130 gates the proxy: 130 gives (130 shr 7) and 1 = 1, while 2 gives 0.
        if (switches4 != null && (switches4[1130].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42648)
            if (result.isSupported) {
                return result.result as SongCacheApi
            }
        }
        // Needs OpenApiSDK.playerProvider to be set; if it is null, !! throws
        // NullPointerException.
        return OpenApiSDK.playerProvider!!.getProvider(SongCacheApi::class.java)
    }

}
