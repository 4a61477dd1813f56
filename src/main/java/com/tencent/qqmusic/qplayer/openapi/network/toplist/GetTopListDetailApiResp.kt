/*
 * Gson reads the flat top-level fields of one rank answer, with a page of its songs under
 * songlist. Callers then take rank to get those fields in the SDK's Rank model. Each field
 * defaults to 0 or empty when its key is absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.toplist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Rank
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * One rank with a page of its songs, as GetTopListDetailApiReq returns it. [rank] gathers the
 * rank fields (with the songs of this page) into the SDK model.
 */
class GetTopListDetailApiResp : BaseResponse() {
    @SerializedName("top_id")
    var topId: Int = 0

    @SerializedName("top_name")
    var topName: String = ""

    @SerializedName("top_type")
    var topType: Int = 0

    @SerializedName("top_desc")
    var topDesc: String = ""

    @SerializedName("listen_num")
    var listenNum: Int = 0

    @SerializedName("top_banner_pic")
    var topBannerPic: String = ""

    @SerializedName("top_header_pic")
    var topHeaderPic: String = ""

    @SerializedName("total_num")
    var totalNum: Int = 0

    @SerializedName("has_more")
    var hasMore: Int = 0

    @SerializedName("updateTime")
    var updateTime: String = ""

    @SerializedName("songlist")
    var songList: List<SongInfo> = emptyList()

    /**
     * Builds a new Rank on every read, so changing the returned object does not change this
     * response. topId and topType go to Rank.id and Rank.type. hasMore is not carried over, so
     * code that pages must read it here.
     */
    val rank: Rank
        get() = Rank().also {
            it.id = topId
            it.name = topName
            it.type = topType
            it.topDesc = topDesc
            it.listenNum = listenNum
            it.topBannerPic = topBannerPic
            it.topHeaderPic = topHeaderPic
            it.totalNum = totalNum
            it.updateTime = updateTime
            it.songList = songList
        }
}
