/*
 * Gson-mapped settings: a period string, song rate settings keyed by string, and two buffer
 * durations in seconds.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.google.gson.annotations.SerializedName

class P2PPlayBufferTime {
    @SerializedName(value = "period")
    val period: String = ""

    @SerializedName(value = "songRateSetting")
    val songRateSettingMap: Map<String, SongRateSetting>? = null

    @SerializedName(value = "bufferTimeSecond")
    val bufferTimeSecond: Int = 0

    @SerializedName(value = "secondBufferAddSecond")
    val secondBufferAddSecond: Int = 0
}
