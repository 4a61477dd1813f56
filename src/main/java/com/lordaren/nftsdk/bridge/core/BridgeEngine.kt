/*
 * Each engine holds registry entries for its plugins and forwards an event only to those that
 * declare its key. The companion keeps a shared copy-on-write list of engines, which BridgeEvent
 * iterates for broadcasts.
 */
package com.lordaren.nftsdk.bridge.core

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.bridge.BridgePluginInjector
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 管理所有插件并负责事件分发。
 */
class BridgeEngine {

    /**
     * Must be assigned before dispatchEvent runs; a lateinit read before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var plugins: List<IPluginRegistry>

    /**
     * 统一事件分发。
     */
    fun dispatchEvent(event: String, data: JSONObject) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1363].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(event, data), this, 55712).isSupported
        ) {
            return
        }
        // Filters first, then dispatches, so a plugin without the key never sees the event; with
        // no match the call does nothing.
        val targets = plugins.filter { it.hasEventKey(event) }
        targets.forEach { it.dispatchEvent(event, data) }
    }

    companion object {
        private val injectorClasses = listOf<Class<out IBridgePluginInjector>>(
            BridgePluginInjector::class.java
        )
        /**
         * 全局下所有创建的 engine 实例。
         */
        private val engines = CopyOnWriteArrayList<BridgeEngine>()

        /**
         * Hands out the copy-on-write list itself. Iterating it walks a snapshot, so changes to
         * the list during a broadcast do not disturb the loop.
         */
        fun getEngines(): List<BridgeEngine> {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1353].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 55628)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as List<BridgeEngine>
                }
            }
            return engines
        }
    }
}
