/*
 * Bundles a playlist with the prior list's type and id, and a playing flag.
 */
package com.tencent.qqmusiccar.v2.viewmodel.player

import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListImpl

data class PlayListState(
    val musicPlayList: MusicPlayListImpl,
    val prePlayListTypeId: Long,
    val prePlayListType: Int,
    val isPlaying: Boolean
)
