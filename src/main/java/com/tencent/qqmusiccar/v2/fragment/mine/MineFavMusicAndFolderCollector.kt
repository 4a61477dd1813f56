/*
 * Writes each emitted favourite/folder item pair into the fragment's MY_MUSIC entry and then
 * redraws that row.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import com.tencent.qqmusiccar.v2.model.mine.MineMusicData
import com.tencent.qqmusiccar.v2.model.mine.MineMusicItem
import kotlinx.coroutines.flow.FlowCollector

private class MineFavMusicAndFolderCollector(
    private val fragment: MineFragment
) : FlowCollector<Pair<MineMusicItem, MineMusicItem>> {

    override suspend fun emit(value: Pair<MineMusicItem, MineMusicItem>) {
        // first throws if no MY_MUSIC entry exists; a non-MineMusicData payload skips both writes
        // but still redraws.
        val favData = fragment.mineDataList.first { it.viewType == MineViewType.MY_MUSIC }
        (favData.data as? MineMusicData)?.favItem = value.first
        (favData.data as? MineMusicData)?.folderItem = value.second
        // The payload lets the adapter do a partial rebind of fixed position 2.
        fragment.mMineAdapter.notifyItemChanged(2, "notifyFavMusicAndFolder")
    }
}
