/*
 * Holds the two callbacks for a foot row, defaulting to a no-op show action and a check that
 * always returns true. The getters return the lambdas themselves, not their results, so
 * Decorations and CleanFootHolder invoke them when they need a fresh answer. When SwordProxy
 * reports a getter as supported, the proxy's lambda is returned instead.
 */
package com.tencent.qqmusiccar.cleanadapter.decorate.loadmore

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class FootDataInternal(
        private val onFootShowAction: () -> Unit = {},
        private val checkNeedFoot : () -> Boolean = {true}
) {
    // Called by Decorations.refreshFoot each time the trailers are rebuilt.
    fun getCheckNeedFoot(): () -> Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[199].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 24000)
            if (proxyResult.isSupported) {
                return proxyResult.result as () -> Boolean
            }
        }
        return checkNeedFoot
    }

    fun getOnFootShowAction(): () -> Unit {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[199].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23999)
            if (proxyResult.isSupported) {
                return proxyResult.result as () -> Unit
            }
        }
        return onFootShowAction
    }
}
