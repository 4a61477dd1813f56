package com.tencent.qqmusiccar.v3.fragment.basemode

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Function object turning one map entry into "key=value", e.g. ("id", 42) gives "id=42"; usable
 * directly as a transform for joinToString over a query map.
 */
object QueryEntryFormatter : ((Map.Entry<String, Any>) -> CharSequence) {
    override fun invoke(entry: Map.Entry<String, Any>): CharSequence {
        // Hot-patch hook: when the switch bit is set, the proxy may supply the result instead
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[488].toInt() shr 3) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(entry, this, 26308)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as CharSequence
            }
        }
        val key = entry.key
        val value = entry.value
        // Neither key nor value is escaped.
        return "$key=$value"
    }
}
