/*
 * Album page response where albumList and total are nullable and may be absent, while hasMore is a
 * non-null Int.
 */
package com.tencent.qqmusic.qplayer.openapi.network.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetSingerAlbumListApiResp(
    @SerializedName("album_list") val albumList:List<Album>?,
    @SerializedName("total") val total: Int?,
    @SerializedName("has_more") val hasMore: Int
) : BaseResponse()
