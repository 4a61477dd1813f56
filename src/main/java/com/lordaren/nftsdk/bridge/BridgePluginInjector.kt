/*
 * Supplies the event keys this injector exposes, which by default are exactly
 * BridgeEvent.supportedEvents. A proxy answers instead when bit 4 of switches5[1342] is set and it
 * reports support. BridgeEngine lists this class among its injector classes.
 */
package com.lordaren.nftsdk.bridge

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.bridge.core.IBridgePluginInjector

/**
 * 暴露事件集。
 */
class BridgePluginInjector : IBridgePluginInjector {
    override fun getEventKeys(): Set<String> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1342].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 55541)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as Set<String>
            }
        }
        return BridgeEvent.supportedEvents
    }

    companion object
}
