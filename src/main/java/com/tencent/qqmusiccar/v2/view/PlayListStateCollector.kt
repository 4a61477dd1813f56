/*
 * Turns each emitted play-list state into a log line and a play-button update on the bound view.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayListState
import kotlinx.coroutines.flow.FlowCollector

class PlayListStateCollector(
    private val songListView: BaseSongListView
) : FlowCollector<PlayListState> {
    private suspend fun collectPlayListState(it: PlayListState) {
        val type = it.musicPlayList.playListType
        val id = it.musicPlayList.playListId
        MLog.i("BaseSongListView", "collect playListType = $type, playListId = $id")

        // The view decides whether type and id match its own list; the buttons get that result
        // plus the playing flag.
        val isSame = songListView.isSamePlayList(type, id)
        with(songListView) {
            updatePlayButtons(isSame, it.isPlaying)
        }
    }

    override suspend fun emit(value: PlayListState) {
        collectPlayListState(value)
    }
}
