package com.tencent.qqmusiccar.v2.model.rank

import com.google.gson.annotations.SerializedName

/**
 * Header data of one rank list: id and type, play count, update time (a date, with a time of day
 * when [updateType] is 2), pictures, introduction, song count and titles.
 */
class RankListDetailGson {
    @SerializedName("topId")
    var rankId: Int = 0

    @SerializedName("type")
    var rankType: Int = 0

    @SerializedName("listenNum")
    var listenNum: Long = 0L

    @SerializedName("updateTime")
    var updateTime: String = ""

    /** 1 when [updateTime] holds a date only, 2 when it holds a date and a time of day. */
    @SerializedName("updateType")
    var updateType: Int = 0

    @SerializedName("frontPicUrl")
    var itemPicUrl: String = ""

    @SerializedName("headPicUrl")
    var headerUrl: String = ""

    @SerializedName("headerCoverUrl")
    var headerCoverUrl: String = ""

    @SerializedName("intro")
    var intro: String? = null

    @SerializedName("totalNum")
    var totalNum: Int = 0

    @SerializedName("title")
    var title: String = ""

    /** Title used when the rank is shared or saved as a folder. */
    @SerializedName("titleShare")
    var titleShare: String = ""

    /** Experiment (abtest) mark of the rank, reported with plays from it. */
    @SerializedName("abt")
    var abt: String? = null

    /** Report data of the rank, carried into the play's extra info. */
    @SerializedName("tjreport")
    var tjreport: String? = null

    override fun toString(): String {
        return "RankListDetailGson(rankId=$rankId, rankType=$rankType, title=$title, totalNum=$totalNum, updateTime=$updateTime)"
    }
}
