package com.tencent.qqmusiccar.v2.data.recentplay.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * Reply to a recent-play upload or delete: [result] 0 on success, and per item type the cloud's
 * update times.
 */
class RecentPlayInfoSyncResponse(
    @SerializedName("result")
    val result: Int = -1,
    @SerializedName("reportTime")
    val reportTime: List<ReportTime>? = null
) : QQMusicCarBaseRepo() {

    /** Update times of one item type; [code] 0 when that type was stored. */
    class ReportTime(
        @SerializedName("type")
        val type: Int = 0,
        @SerializedName("code")
        val code: Int = -1,
        @SerializedName("updateTime")
        val updateTime: Long = 0L,
        @SerializedName("lastUpdateTime")
        val lastUpdateTime: Long = 0L
    ) {
        override fun toString(): String {
            return "ReportTime(type=$type, code=$code, updateTime=$updateTime, lastUpdateTime=$lastUpdateTime)"
        }
    }

    override fun toString(): String {
        return "RecentPlayInfoSyncResponse(result=$result, reportTime=$reportTime)"
    }
}
