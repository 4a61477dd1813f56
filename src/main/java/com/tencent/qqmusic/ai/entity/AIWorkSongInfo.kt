/*
 * One entry of the AITimbreCreateDataResponse song list, wrapping its nested acc_info object.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

class AIWorkSongInfo(
    @SerializedName("acc_info")
    val accInfo: AccInfo? = null
)
