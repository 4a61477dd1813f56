package com.tencent.qqmusic.qplayer.openapi.network.toplist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.openapisdk.model.SongInfo

@Generated
@Deprecated("user QQMusicRankInfoResp.RankGroupItem instead")
data class GroupTop(
    @SerializedName("listen_num") val listenNum: Int,
    @SerializedName("show_time") val showTime: String,
    @SerializedName(value = "song_list", alternate = ["songlist"]) val songList: List<SongInfo>,
    @SerializedName("top_banner_pic") val topBannerPic: String,
    @SerializedName("top_header_pic") val topHeaderPic: String,
    @SerializedName("top_id") val topId: Int,
    @SerializedName("top_name") val topName: String,
    @SerializedName("top_type") val topType: Int,
    @SerializedName("total_num") val totalNum: Int,
)
