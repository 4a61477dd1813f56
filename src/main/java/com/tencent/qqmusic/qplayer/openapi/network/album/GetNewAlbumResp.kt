/*
 * Response to the new-album request with the albums, total count and hasMore flag, each nullable,
 * so callers must handle absent values.
 */
package com.tencent.qqmusic.qplayer.openapi.network.album

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetNewAlbumResp(
    @SerializedName("albums")
    val albumList: List<Album>?,
    @SerializedName("total")
    val totalCount: Int?,
    @SerializedName("hasMore")
    val hasMore:Boolean?
) : BaseResponse()
