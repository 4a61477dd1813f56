/*
 * Hands each emitted play list to the list adapter after a 200 ms delay posted on the list view.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusiccar.v2.viewmodel.player.PlayListState
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * 播放列表发生变化
 */
internal suspend fun PlayerFragment2.observePlayListUpdates() {
    playerStateViewModel.getPlayListStateFlow().collect { playList ->
        this.playList.postDelayed({ notifyPlayList(playList) }, 200)
    }
}

private fun PlayerFragment2.notifyPlayList(playList: PlayListState) {
    // The highlighted position is read from the player helper when the post runs.
    playerListAdapter.updateData(playList.musicPlayList.getSongs(), MusicPlayerHelper.getInstance().getPlayPosition2())
}
