/*
 * Passes the previous play list type id and the current play list id from a play list state to the
 * fragment's adapter.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusiccar.v2.viewmodel.player.PlayListState

internal suspend fun updateAlbumPlayList(fragment: MineFragmentV3, playListState: PlayListState) {
    fragment.myAdapter.updateAlbumPlayListState(
        playListState.prePlayListTypeId,
        playListState.musicPlayList.playListId
    )
}
