package com.tencent.qqmusiccar.v2.fragment.player

/**
 * 当播放列表发生变化，更新UI
 */
internal suspend fun PlayerFragment2.observePlayList() {
    // Each emission updates the list and re-runs both song observers before the empty check, so an
    // empty list still clears list state.
    playerStateViewModel.observerPlayList().collect { list0 ->
        updatePlayListFor(list0)
        observePlaySongInfoFrom()
        observePlaySongStateFrom()
        // 播放列表不为空时才刷新
        if (list0.isNotEmpty()) {
            gotoSinger().update("updateCurrentPlayList")
            refreshUi()
        }
    }
}
