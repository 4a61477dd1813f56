/*
 * Gson-mapped page of the scene song list. total_num, has_more, song_list and recommand_reason map
 * to renamed properties; itemId, type and scene read keys of the same name. Absent fields keep 0
 * or null.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetCustomSceneSongListApiResp : BaseResponse() {

    @SerializedName("total_num")
    var totalNum: Int = 0

    @SerializedName("has_more")
    val hasMore: Int = 0

    @SerializedName("song_list")
    val songList: List<SongInfo>? = null

    val itemId: String? = null

    @SerializedName("recommand_reason")
    val recommendTitle: String? = null

    val type: Int? = null

    val scene: String? = null
}
