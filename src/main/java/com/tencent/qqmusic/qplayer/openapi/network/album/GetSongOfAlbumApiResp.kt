package com.tencent.qqmusic.qplayer.openapi.network.album

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 获取专辑歌曲列表返回
 */
class GetSongOfAlbumApiResp(
    @SerializedName("songlist")
    val songList: List<SongInfo>?,
    @SerializedName("total_num")
    val totalNum: Int,
    @SerializedName("has_more")
    val hasMore: Int = 0,
    @SerializedName("begin")
    val nextBegin: Int? = null,
    @SerializedName("sort_by")
    val sortBy: Int
) : BaseResponse()
