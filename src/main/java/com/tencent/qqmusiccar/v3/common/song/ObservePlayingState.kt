/*
 * Collects the player's playing-state flow into a collector bound to this row, suspending until
 * the flow ends or the coroutine is cancelled.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel

suspend fun observePlayingState(
    playerStateModel: PlayerStateViewModel,
    view: View,
    holder: SongInfoV3ViewHolder
) {
    playerStateModel.getPlayingStateFlow().collect(
        PlayingStateFlowCollector(view, holder)
    )
}
