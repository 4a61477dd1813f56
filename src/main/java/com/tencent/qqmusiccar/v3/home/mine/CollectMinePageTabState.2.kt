package com.tencent.qqmusiccar.v3.home.mine

import kotlinx.coroutines.flow.collectLatest

/**
 * Suspends until the scope is cancelled; collectLatest cancels an unfinished collector call when a
 * newer tab state arrives.
 */
internal suspend fun collectMinePageTabState(fragment: MineFragmentV3) {
    MineFragmentV3.`access$getMinePageTabViewModel`(fragment).minePageTabState.collectLatest(minePageTabStateCollector(fragment))
}
