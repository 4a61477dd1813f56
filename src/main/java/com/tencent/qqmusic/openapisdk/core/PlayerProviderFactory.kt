/*
 * Yields the optional IBizPlayerProvider through a shared zero-argument function object. A proxy
 * may supply it when its switch is on; otherwise OpenApiSDK finds it by class.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PlayerProviderFactory private constructor() : Lambda<IBizPlayerProvider?>(0), Function0<IBizPlayerProvider?> {

    companion object {
        val playerProviderInstance = PlayerProviderFactory()
    }

    override fun invoke(): IBizPlayerProvider? {
        // Let the proxy supply the result when its switch is on
        val switches4 = SwordSwitches.switches4
        // Bit 4 of entry 1124 gates the proxy: an entry of 16 gives (16 shr 4) and 1 = 1.
        if (switches4 != null && (switches4[1124].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42597)
            if (result.isSupported) {
                return result.result as IBizPlayerProvider?
            }
        }
        // The lookup result, null included, goes to the caller as it is.
        return OpenApiSDK.getProviderByClass(IBizPlayerProvider::class.java)
    }

}
