/*
 * UI state for the collected surround-sound albums: the load phase, the album list and the album
 * last added or removed.
 */
package com.tencent.qqmusiccar.v2.viewmodel.surround

import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData

data class SurroundSoundCollectAlbumUIState(
    val loadState: LoadState = LoadState.IDLE,
    val data: ArrayList<QQMusicCarAlbumData> = arrayListOf(),   //收藏环绕声专辑的集合
    val operationData: QQMusicCarAlbumData? = null,
)
