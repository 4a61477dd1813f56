/*
 * Provides the ILocalFileIdApi as a no-argument function: the SwordProxy branch runs first when
 * its switch bit is set, and the player provider is the fallback.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.business_common.player.ILocalFileIdApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object LocalFileIdApiLazy : Lambda<ILocalFileIdApi>(0), Function0<ILocalFileIdApi> {
    override fun invoke(): ILocalFileIdApi {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1113].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42510)
            if (result.isSupported) {
                // Returning here skips the provider lookup, so the provider need not be set when
                // the proxy handles the call.
                return result.result as ILocalFileIdApi
            }
        }
        return OpenApiSDK.playerProvider!!.getProvider(ILocalFileIdApi::class.java)
    }
}
