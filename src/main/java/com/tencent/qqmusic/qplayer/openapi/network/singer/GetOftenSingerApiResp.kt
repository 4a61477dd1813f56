/*
 * Gson-mapped response that pairs an optional list of new albums with the required often-listened
 * singer list, on top of the BaseResponse fields.
 */
package com.tencent.qqmusic.qplayer.openapi.network.singer

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Keep
data class GetOftenSingerApiResp(
    /**
     * 歌手经常听的新专辑
     */
    @SerializedName("newAlbumInfo") val album: List<Album>?,
    /**
     * 歌手列表
     */
    @SerializedName("oftenListenSingerList") val oftenSingerList: List<Singer>
) : BaseResponse()
