/*
 * Keeps a song row's local state icon current by collecting download events from the shared
 * SongIconViewModel.
 */
package com.tencent.qqmusiccar.v3.common.song

import com.tencent.qqmusiccar.v3.viewmodel.common.SongIconViewModel
import kotlinx.coroutines.flow.collectLatest

/** 订阅 downloadEventFlow，刷新本地状态图标。 */
internal class DownloadEventCollector(
    private val model: SongIconViewModel,
    private val holder: SongInfoV3ViewHolder,
) {
    suspend fun invoke() {
        // collectLatest cancels an unfinished refresh when a newer event arrives, and only the
        // event's second component is used.
        model.downloadEventFlow.collectLatest { (_, songInfo) ->
            holder.refreshLocalStateIcon(songInfo)
        }
    }
}
