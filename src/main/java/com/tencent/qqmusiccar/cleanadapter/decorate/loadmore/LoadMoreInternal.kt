/*
 * Holds the load-more callbacks, defaulting to a no-op load and a check that always returns true.
 * The getters return lambdas that callers invoke later. loadAction is internal, so module code can
 * read it directly, but only getLoadAction goes through the SwordProxy check.
 */
package com.tencent.qqmusiccar.cleanadapter.decorate.loadmore

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class LoadMoreInternal(
        internal val loadAction: () -> Unit = {},
        private val checkNeedLoadMore : () -> Boolean = {true}
) {
    // Its answer is used by addData, decorate and isLoadMoreNeeded, so it also decides whether the
    // foot row may appear.
    fun getCheckNeedLoadMore(): () -> Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[199].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23995)
            if (proxyResult.isSupported) {
                return proxyResult.result as () -> Boolean
            }
        }
        return checkNeedLoadMore
    }

    fun getLoadAction(): () -> Unit {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[199].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23994)
            if (proxyResult.isSupported) {
                return proxyResult.result as () -> Unit
            }
        }
        return loadAction
    }
}
