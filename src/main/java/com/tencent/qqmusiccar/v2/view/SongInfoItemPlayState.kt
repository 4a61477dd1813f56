/*
 * Refreshes a song item's play state whenever the current song changes, suspending until the
 * calling coroutine is cancelled.
 */
package com.tencent.qqmusiccar.v2.view

import android.view.View
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel

internal suspend fun bindPlayState(
    playerStateViewModel: PlayerStateViewModel,
    itemViewHolder: SongInfoItemViewHolder,
    view: View
) {
    playerStateViewModel.songInfoChangedFlow().collect {
        // Song and index are read from view tags at emission time, and either may be null if
        // unset.
        val songInfo = view.getTag(R.id.song_info_item_data) as SongInfo?
        val songIndex = view.getTag(R.id.song_info_item_data_index) as Int?
        itemViewHolder.refreshPlayState(songInfo, songIndex)
    }
}
