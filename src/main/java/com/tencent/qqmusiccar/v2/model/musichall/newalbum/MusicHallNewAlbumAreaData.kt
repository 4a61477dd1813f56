/*
 * Maps a response whose area array becomes the new-album area list, alongside an error message,
 * and adds both to QQMusicCarBaseRepo's members.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class MusicHallNewAlbumAreaData(
    @SerializedName("area")
    val newAlbumAreaDataList: List<NewAlbumAreaData> = emptyList(),
    @SerializedName("errMsg")
    val errMsg: String = ""
): QQMusicCarBaseRepo()
