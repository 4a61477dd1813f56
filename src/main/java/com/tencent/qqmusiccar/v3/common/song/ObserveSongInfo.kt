/*
 * Feeds the player's song-info flow into a SongInfoFlowCollector for this row until cancelled.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import kotlinx.coroutines.flow.mapNotNull

suspend fun observeSongInfo(
    playerStateModel: PlayerStateViewModel,
    view: View,
    holder: SongInfoV3ViewHolder
) {
    // Emissions whose second component is null are dropped, and each remaining one becomes the
    // song paired with its name.
    playerStateModel.getPlaySongInfoFlow()
        .mapNotNull { (_, current) -> current?.let { song -> song to song.songName } }
        .collect(
        SongInfoFlowCollector(view, holder)
    )
}
