/*
 * Starts the mine page's background work. Each collector or refresher gets its own coroutine on
 * the caller's scope, so a collection that suspends for a long time never delays the others.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MineFragmentCreateScope(private val fragment: MineFragment) {

    fun launchAll(scope: CoroutineScope) {
        scope.launch { MineFragment.mineDataCollector(fragment) }
        scope.launch { VipInfoCollector(fragment).collect() }
        scope.launch { UniteConfigCollector(fragment).collect() }
        scope.launch { UserIconCollector(fragment).collect() }
        scope.launch { RecentlyPlayedRefresher(fragment).refresh() }
    }
}
