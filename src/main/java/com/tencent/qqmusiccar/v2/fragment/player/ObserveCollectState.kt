/*
 * Each collect-state emission is ignored; the icon is refreshed from current song info.
 */
package com.tencent.qqmusiccar.v2.fragment.player

/**
 * 歌曲的红心状态发生了变化
 */
internal suspend fun PlayerFragment2.observeCollectState() {
    playerStateViewModel.observerSongCollectState().collect {
        updateCollectIcon(playerStateViewModel.getPlaySongInfoState().value.second)
    }
}
