/*
 * Adds one to the local song count in the view model's music state and keeps the same first URL.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusiccar.v2.model.mine.MineMusicItem
import kotlinx.coroutines.flow.update

private fun increment_localSongCount(viewModel: MineUserDataViewModel) {
    // The update call may run this lambda more than once if another writer changes the state at
    // the same time.
    viewModel.mineMusicState.update {
        val newLocalItem = MineMusicItem(it.localItem.firstUrl, it.localItem.songCount.inc())
        it.copy(localItem = newLocalItem)
    }
}
