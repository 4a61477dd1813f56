/*
 * Yields the optional IPlayerInsightProvider through a shared zero-argument function object. A
 * proxy may supply it when its switch is on; otherwise OpenApiSDK looks it up by class.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.hologram.service.IPlayerInsightProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PlayerInsightProviderFactory private constructor() : Lambda<IPlayerInsightProvider?>(0), Function0<IPlayerInsightProvider?> {

    companion object {
        val playerInsightProviderInstance = PlayerInsightProviderFactory()
    }

    override fun invoke(): IPlayerInsightProvider? {
        // Let the proxy supply the result when its switch is on
        val switches4 = SwordSwitches.switches4
        // Bit 7 of entry 1122 gates the proxy: an entry of 128 gives (128 shr 7) and 1 = 1, while
        // 127 gives 0.
        if (switches4 != null && (switches4[1122].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42584)
            if (result.isSupported) {
                return result.result as IPlayerInsightProvider?
            }
        }
        // There is no !! here, so whatever the lookup returns, null included, goes to the caller
        // unchecked.
        return OpenApiSDK.getProviderByClass(IPlayerInsightProvider::class.java)
    }

}
