/*
 * Gson reads the buy-record reply into this class, which adds these fields to those of
 * BaseResponse; every field is nullable, so any key missing from the reply comes back as null.
 */
package com.tencent.qqmusic.qplayer.openapi.network.buy

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetBuyRecordResp(
    @SerializedName("total")
    val totalCount: Int?,
    @SerializedName("nextPageToken")
    val nextPageToken: String?,
    @SerializedName("pageNum")
    val pageNum: Int?,
    @SerializedName("albums")
    val albums: List<Album>?,
    @SerializedName("books")
    val books: List<Album>?,
    @SerializedName("songs")
    val songList: List<SongInfo>?

) : BaseResponse()
