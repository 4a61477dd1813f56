/*
 * Refreshes the player list and current song display whenever the play list state emits.
 */
package com.tencent.qqmusiccar.v2.fragment.player

/**
 * 当播放列表发生变化，更新UI
 */
internal suspend fun PlayerFragment2.observePlayList() {
    playerStateViewModel.getPlayListState().collect { state ->
        val list0 = state.musicPlayList.getSongs()
        updatePlayList(list0)
        observerPlaySongInfo()
        observePlaySongState()
        // 播放列表不为空时才刷新
        if (list0.isNotEmpty()) {
            // Reads the current value of the song info state rather than waiting for an emission.
            updateCurrentPlayInfo(playerStateViewModel.getPlaySongInfoState().value.second)
        }
    }
}
