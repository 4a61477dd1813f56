/*
 * Broadcasts native events to every BridgeEngine. notifyLoginState turns a boolean into a state
 * pair. dispatchEvent packs the pairs into one JSON object and hands that object to each engine
 * from BridgeEngine.getEngines. Each engine then forwards it to the plugins that declared the
 * event key.
 */
package com.lordaren.nftsdk.bridge

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.bridge.core.BridgeEngine
import com.lordaren.nftsdk.utils.JsonUtil
import kotlin.jvm.JvmStatic

/**
 * 统一事件分发，负责把 native 内部事件广播给所有引擎。
 */
object BridgeEvent {

    /**
     * 当前支持的事件。
     */
    @JvmStatic
    val supportedEvents: Set<String> = setOf("loginState", "visibilityChange")
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1340].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, null, 55524)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as Set<String>
                }
            }
            // field is the set fixed at initialization: loginState and visibilityChange.
            return field
        }

    /**
     * 遍历所有 engine 并向其发送事件。
     */
    private fun dispatchEvent(event: String, vararg pairs: Pair<String, Any>) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1341].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(event, pairs), this, 55529).isSupported
        ) {
            return
        }
        val data = JsonUtil.toJsonObject(*pairs)
        // The same data object goes to every engine, so a plugin that mutates it changes what
        // later engines see.
        BridgeEngine.getEngines().forEach { engine ->
            engine.dispatchEvent(event, data)
        }
    }

    @JvmStatic
    fun notifyLoginState(login: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1340].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(login, null, 55528).isSupported
        ) {
            return
        }
        // Example: login true sends loginState with data {"state":"1"}, and false sends
        // {"state":"0"}.
        dispatchEvent("loginState", "state" to if (login) "1" else "0")
    }
}
