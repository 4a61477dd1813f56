/*
 * Holds one other version of a song, read by Gson through the @SerializedName keys; every field is
 * nullable, so callers must handle null for any absent value.
 */
package com.tencent.qqmusic.openapisdk.model.song

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.Singer

@Keep
data class OtherVerSong(
    @SerializedName("album")
    var album: Album?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("mid")
    val mid: String?,
    @SerializedName("mv")
    val mv: Mv?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("singer_list")
    val singerList: List<Singer>?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("title")
    val title: String?
)
