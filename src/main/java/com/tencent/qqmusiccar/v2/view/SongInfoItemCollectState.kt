/*
 * Refreshes a song item's like icon on every collect-state emission, suspending until the calling
 * coroutine is cancelled.
 */
package com.tencent.qqmusiccar.v2.view

import android.view.View
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel

internal suspend fun bindCollectState(
    playerStateViewModel: PlayerStateViewModel,
    itemViewHolder: SongInfoItemViewHolder,
    view: View
) {
    playerStateViewModel.getCollectStateFlow().collect {
        // The tag is read on each emission, so the refresh uses whatever song the view currently
        // holds.
        val songInfo = view.getTag(R.id.song_info_item_data) as SongInfo?
        itemViewHolder.refreshLikeIcon(songInfo)
    }
}
