/*
 * Supplies a fixed list of three method names. getMethodNames returns it unless a bit in
 * SwordSwitches.switches4 is set and SwordProxy supplies its own list.
 */
package com.tencent.qqmusic.playerinsight

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object MethodInsightListCenter {

    /**
     * Exposed as a read-only List type, so callers can't add names without a cast.
     */
    internal val methodNames: List<String> = mutableListOf(
        "onPlayStateChange",
        "fireEvent",
        "doGetJsonObject"
    )

    @Suppress("UNCHECKED_CAST")
    fun getMethodNames(): List<String> {
        val switcher: ByteArray? = SwordSwitches.switches4
        if (switcher != null && switcher[956].toInt() shr 2 and 0b1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 41251)
            if (proxyResult.isSupported) return proxyResult.result as List<String>
        }
        return methodNames
    }
}
