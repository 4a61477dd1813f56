/*
 * Gson maps the free radio song response's songlist array into SongInfo objects, shaped like
 * GetRadioSongListApiResp.
 */
package com.tencent.qqmusic.qplayer.openapi.network.radio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 获取电台歌曲列表
 */
internal class GetRadioSongListFreeApiResp : BaseResponse() {

    /**
     * Stays an empty list when the JSON lacks songlist.
     */
    @SerializedName("songlist")
    var list = listOf<SongInfo>()
}
