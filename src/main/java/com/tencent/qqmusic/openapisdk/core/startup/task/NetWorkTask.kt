/*
 * Configures the network layer at boot. It applies an optional DNS host override, then sets up
 * CycloneHelper with the timeout config and network checker from initConfig plus the player
 * provider. The provider is looked up lazily through OpenApiSDK and passed as it is, so
 * CycloneHelper can receive null.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider
import com.tencent.qqmusic.qplayer.impl.cyclone.CycloneHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.dns.resolver.TMEHttpDnsSourceV2

class NetWorkTask : BaseSyncTask("NetWorkTask") {
    /**
     * Kotlin lazy caches the first result, null included, so the SDK lookup happens at most once
     * per task instance.
     */
    private val playerProvider by lazy { loadPlayerProvider() }
    private fun loadPlayerProvider(): IBizPlayerProvider? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1228].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 43429)
            if (result.isSupported) return result.result as IBizPlayerProvider?
        }
        return OpenApiSDK.getProviderByClass(IBizPlayerProvider::class.java)
    }

    /**
     * Returns the proxy result when its gate intercepts, otherwise the cached lazy provider.
     */
    private fun resolvePlayerProvider(): IBizPlayerProvider? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1229].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 43439)
            if (result.isSupported) return result.result as IBizPlayerProvider?
        }
        return playerProvider
    }

    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1229].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 43440).isSupported
        ) return
        // A blank or whitespace-only DNS host leaves TMEHttpDnsSourceV2.host untouched.
        if (Global.getDnsHost().isNotBlank()) {
            TMEHttpDnsSourceV2.host = Global.getDnsHost()
        }
        CycloneHelper.init(
            context = context,
            timeoutConfig = initConfig.networkTimeoutConfig,
            networkChecker = initConfig.networkChecker,
            provider = resolvePlayerProvider()
        )
    }
}
