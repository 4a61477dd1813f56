/*
 * Gson-mapped pair of a display name and the albums listed under it.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Album

data class AlbumGroup(
    @SerializedName("albumLists")
    val albumLists: List<Album>,
    @SerializedName("name")
    val name: String,
)
