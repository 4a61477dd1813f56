/*
 * Holds one top list's details and one page of its songs, parsed by Gson from the response JSON.
 * Fields the JSON leaves out keep their declared defaults.
 */
package com.tencent.qqmusic.qplayer.openapi.network.toplist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetTopListInfoApiResp : BaseResponse() {
    /**
     * 播放量
     */
    @SerializedName("listen_num")
    var listenNum: Int = 0
        /**
         * The private setter makes this read-only to callers, while Gson still fills it by
         * reflection.
         */
        private set

    /**
     * top banner 图片
     */
    @SerializedName("top_banner_pic")
    val topBannerPic: String = ""

    /**
     * top 描述
     */
    @SerializedName("top_desc")
    val topDesc: String = ""

    /**
     * top header 图
     */
    @SerializedName("top_header_pic")
    val topHeaderPic: String = ""

    /**
     * top id
     */
    @SerializedName("top_id")
    var topId: Int = 0
        private set

    /**
     * top name
     */
    @SerializedName("top_name")
    val topName: String = ""

    /**
     * top type
     */
    @SerializedName("top_type")
    var topType: Int = 0
        private set

    /**
     * Total Song Num
     */
    @SerializedName("total_num")
    var totalNum: Int = 0
        private set

    /**
     * This is stored as an Int flag rather than a Boolean, so checks for more pages must compare
     * it as a number.
     */
    @SerializedName("has_more")
    var hasMore :Int = 0
        private set

    /**
     * Unlike the other fields, this one has a public setter, so callers can replace the song page
     * after parsing.
     */
    @SerializedName("songlist")
    var list :List<SongInfo> = emptyList()

    /**
     * This is read from the camel-case key "updateTime", unlike the snake-case keys above, and is
     * kept as raw text.
     */
    @SerializedName("updateTime")
    val updateTime :String = ""

}
