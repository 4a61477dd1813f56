/*
 * Builds the AIGlobalListenTogetherApi on demand as a no-argument function object: invoke may hand
 * the call to SwordProxy, and otherwise fetches the implementation from the player provider.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.core.player.ai.AIGlobalListenTogetherApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object AiGlobalListenTogetherApiLazy : Lambda<AIGlobalListenTogetherApi>(0), Function0<AIGlobalListenTogetherApi> {
    override fun invoke(): AIGlobalListenTogetherApi {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        // Only bit 3 matters: an entry value of 8 gives 8 shr 3 = 1, and 1 = 1, so the proxy is
        // tried.
        if (switches4 != null && (switches4[1109].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42476)
            if (result.isSupported) {
                return result.result as AIGlobalListenTogetherApi
            }
        }
        return OpenApiSDK.playerProvider!!.getProvider(AIGlobalListenTogetherApi::class.java)
    }
}
