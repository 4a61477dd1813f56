/*
 * Maps a Gson-parsed response carrying one page of ChapterRecordItem songs, a total size, and a
 * token string for fetching the following page.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class ListAudioSongsRsp(
    @SerializedName("songs") val songs: ArrayList<ChapterRecordItem>? = arrayListOf(),
    @SerializedName("totalSize") val totalSize: Int = 0,
    @SerializedName("nextPageToken") val nextPageToken: String = "",
): QQMusicCarBaseRepo()
