/*
 * Stores each emitted music-data value in the MY_MUSIC entry and then redraws adapter position 2.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

internal suspend fun MineFragment.observeMyMusicData() {
    userViewModel.getMineMusicDataFlow().collect {
        val data = mineDataList.first { it.viewType == MineViewType.MY_MUSIC }
        data.data = it
        mMineAdapter.notifyItemChanged(2)
    }
}
