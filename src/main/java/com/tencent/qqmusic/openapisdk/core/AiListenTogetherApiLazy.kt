/*
 * Returns the AIListenTogetherApi from the player provider, unless an enabled switch bit lets
 * SwordProxy answer the call first; the object works as a no-argument function.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenTogetherApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object AiListenTogetherApiLazy: Lambda<AIListenTogetherApi>(0), Function0<AIListenTogetherApi> {
    override fun invoke(): AIListenTogetherApi {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        // Tests bit 6 of the same entry: a value of 64 passes, while 63 fails because 63 shr 6 =
        // 0.
        if (switches4 != null && (switches4[1109].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42479)
            if (result.isSupported) {
                return result.result as AIListenTogetherApi
            }
        }
        return OpenApiSDK.playerProvider!!.getProvider(AIListenTogetherApi::class.java)
    }
}
