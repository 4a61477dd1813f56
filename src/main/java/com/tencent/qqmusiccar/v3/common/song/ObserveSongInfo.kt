package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel

/**
 * Suspends for as long as songInfoFlow keeps emitting; cancel the calling coroutine to stop.
 */
suspend fun observeSongInfo(
    playerStateModel: PlayerStateViewModel,
    view: View,
    holder: SongInfoV3ViewHolder
) {
    playerStateModel.songInfoFlow.collect(
        SongInfoFlowCollector(view, holder)
    )
}
