package com.tencent.qqmusiccar.v2.fragment.mine

/**
 * Mirrors each recent-play UI state into the RECENTLY_PLAYED entry and redraws position 1;
 * suspends while collecting.
 */
private suspend fun MineFragment.observeRecentlyPlayed() {
    mRecentlyPlayedViewModel.getRecentPlayUiStateFlowPublic().collect {
        val data = mineDataList.first { it.viewType == MineViewType.RECENTLY_PLAYED }
        data.data = it
        mMineAdapter.notifyItemChanged(1)
    }
}
