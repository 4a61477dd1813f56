package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusiccommon.util.music.MusicPlayList

/**
 * 播放列表发生变化
 */
internal suspend fun PlayerFragment2.observePlayListUpdates() {
    // Each change is applied 200 ms later on the view's queue; earlier posts are not cancelled, so
    // updates land in emission order.
    playerStateViewModel.observerPlayListChanged().collect { playList ->
        mRecyclerView.postDelayed({ notifyPlayList(playList) }, 200)
    }
}

private fun PlayerFragment2.notifyPlayList(playList: MusicPlayList) {
    mPlayerListAdapter.updateData(playList.songList(), playList.playIndex())
}
