/*
 * Fetches the MusicTherapyApi from the player provider when invoked, first letting SwordProxy
 * answer if the lowest bit of switch entry 1116 is set.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object MusicTherapyApiLazy : Lambda<MusicTherapyApi>(0), Function0<MusicTherapyApi> {
    override fun invoke(): MusicTherapyApi {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        // No shift is applied here, so only bit 0 is tested: odd values pass, and even values such
        // as 2 do not.
        if (switches4 != null && (switches4[1116].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42529)
            if (result.isSupported) {
                return result.result as MusicTherapyApi
            }
        }
        return OpenApiSDK.playerProvider!!.getProvider(MusicTherapyApi::class.java)
    }
}
