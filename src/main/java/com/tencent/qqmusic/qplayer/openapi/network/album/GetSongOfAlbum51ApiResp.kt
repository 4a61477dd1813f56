/*
 * Response carrying one batch of an album's songs, read from the tracks, total and has_more keys.
 */
package com.tencent.qqmusic.qplayer.openapi.network.album

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * This class reads has_more in snake_case, while both album-list responses read a camelCase
 * hasMore key.
 */
class GetSongOfAlbum51ApiResp(
    @SerializedName("tracks")
    val songList: List<SongInfo>?,
    @SerializedName("total")
    val totalNum: Int,
    @SerializedName("has_more")
    val hasMore: Boolean = false) : BaseResponse()
