package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

/**
 * 排行榜
 */
class Rank {
    /** 榜单id */
    @SerializedName(value = "top_id", alternate = ["topId", "id"])
    var id: Int = 0

    /** 榜单名 */
    @SerializedName(value = "top_name", alternate = ["topName", "name"])
    var name: String = ""

    /** 榜单类型 */
    @SerializedName(value = "top_type", alternate = ["topType", "type"])
    var type: Int? = null

    /** 榜单描述 */
    @SerializedName(value = "top_desc", alternate = ["topDesc"])
    var topDesc: String? = null

    /** 播放量 */
    @SerializedName(value = "listen_num", alternate = ["listenNum"])
    var listenNum: Int? = null

    /** 榜单banner图 */
    @SerializedName(value = "top_banner_pic", alternate = ["topBannerPic"])
    var topBannerPic: String? = null

    /** 榜单头图 */
    @SerializedName(value = "top_header_pic", alternate = ["topHeaderPic"])
    var topHeaderPic: String? = null

    /** 歌曲总数 */
    @SerializedName(value = "total_num", alternate = ["totalNum"])
    var totalNum: Int? = null

    /** 更新时间 */
    @SerializedName(value = "update_time", alternate = ["updateTime"])
    var updateTime: String? = null

    /** 展示用的更新时间文案 */
    @SerializedName(value = "show_time", alternate = ["showTime"])
    var showTime: String? = null

    /** 榜单歌曲，详情接口才有 */
    @SerializedName(value = "songlist", alternate = ["songList"])
    var songList: List<SongInfo>? = null
}
