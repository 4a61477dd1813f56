/*
 * Supplies one shared Gson instance, created on first use. The GSON getter and the lazy
 * initializer can each be answered by SwordProxy when their bit in SwordSwitches.switches6 is set.
 */
package com.tencent.qqmusic.openapisdk.model.util

import com.google.gson.Gson
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object GsonUtil {
    /**
     * 共享的 Gson 实例
     */
    val GSON: Gson
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[846].toInt() shr 6) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62775)
                if (result.isSupported) {
                    return result.result as Gson
                }
            }
            // Kotlin's default lazy is synchronized, so concurrent first reads still build only
            // one Gson.
            return gsonLazy.value
        }

    /**
     * 首次访问时才创建 Gson
     */
    private val gsonLazy: Lazy<Gson> = lazy {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[846].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62771)
            if (result.isSupported) {
                // A Gson returned by the proxy here is cached by the lazy and served on every
                // later read.
                return@lazy result.result as Gson
            }
        }
        Gson()
    }
}
