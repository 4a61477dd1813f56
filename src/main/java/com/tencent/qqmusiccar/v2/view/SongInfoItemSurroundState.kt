/*
 * Refreshes a song item's like icon on each surround-sound collect UI state, where a newer state
 * cancels an unfinished refresh.
 */
package com.tencent.qqmusiccar.v2.view

import android.view.View
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.viewmodel.surround.SurroundSoundCollectSongViewModel
import kotlinx.coroutines.flow.collectLatest

internal suspend fun bindSurroundState(
    surroundCollectModel: SurroundSoundCollectSongViewModel,
    itemViewHolder: SongInfoItemViewHolder,
    view: View
) {
    surroundCollectModel.getUiState().collectLatest {
        // The song comes from the view tag, not from the emitted state.
        val songInfo = view.getTag(R.id.song_info_item_data) as SongInfo?
        itemViewHolder.refreshLikeIcon(songInfo)
    }
}
