/*
 * Payload of the recently played response, grouping items into album, playlist and song lists plus
 * a combined all list.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recent

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * Every list is nullable, so callers must handle a category that comes back null.
 */
data class RecentData(
    @SerializedName("album") val album: List<Album>?,
    @SerializedName("all") val all: List<All>?,
    @SerializedName("playlist") val playlist: List<SimpleFolder>?,
    @SerializedName("song") val song: List<SongInfo>?
)
