/*
 * Starts every data collector of the mine page in the given scope, each in its own coroutine, so
 * one suspending flow never blocks the others. The collectors run concurrently, so the launch
 * order sets no order of updates. All of them stop when the scope is cancelled.
 */
package com.tencent.qqmusiccar.v3.home.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal fun launchMineCollectors(scope: CoroutineScope, fragment: MineFragmentV3) {
    scope.launch { collectMineSection1(fragment) }
    scope.launch { collectMineSection2(fragment) }
    scope.launch { collectMineSection3(fragment) }
    scope.launch { collectMineSection4(fragment) }
    scope.launch { collectMineSection5(fragment) }
    scope.launch { collectMineSection6(fragment) }
    scope.launch { collectMineSection7(fragment) }
    scope.launch { collectMinePageTabState(fragment) }
    scope.launch { collectVipBlockAndPay(fragment) }
    scope.launch { collectMineSection10(fragment) }
}

// The page's sections, each fed by its own flow: favourites and folders, recently played, local
// songs, user icons, VIP count, unite config, downloads and the join-VIP config.
private suspend fun collectMineSection1(fragment: MineFragmentV3) {
    // The collector object is handed to collect, which suspends for as long as the flow keeps
    // emitting.
    fragment.mUserDataViewModel.recentAndFavFlow.collect(CollectMineFavMusicAndFolderCollector(fragment))
}

private suspend fun collectMineSection2(fragment: MineFragmentV3) = coroutineScope {
    // coroutineScope lets the collector launch child work in this scope and keeps the section's
    // coroutine suspended until all of that work finishes.
    RecentlyPlayedCollector(fragment)(this)
}

private suspend fun collectMineSection3(fragment: MineFragmentV3) = coroutineScope {
    LocalSongCollector(fragment)(this)
}

private suspend fun collectMineSection4(fragment: MineFragmentV3) {
    collectUserIcons(fragment)
}

private suspend fun collectMineSection5(fragment: MineFragmentV3) = coroutineScope {
    VipCountCollector(fragment)(this)
}

private suspend fun collectMineSection6(fragment: MineFragmentV3) = coroutineScope {
    UniteStateCollector(fragment)(this)
}

private suspend fun collectMineSection7(fragment: MineFragmentV3) {
    DownloadStateObserver(fragment).observe()
}

private suspend fun collectMineSection10(fragment: MineFragmentV3) {
    VipBlockAndPayWatcher(fragment).observe()
}
